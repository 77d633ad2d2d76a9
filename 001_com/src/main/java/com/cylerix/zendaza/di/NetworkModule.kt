/*
 * Registers two Koin singleton Ktor HttpClients, told apart by qualifiers and built by
 * createHttpClient on the platform engine. The core client takes a Bearer token and a base URL
 * lambda over the stored host. The messenger client takes a Basic token and a fixed URL. Both
 * report HTTP failures as non-fatal errors tagged with their api name.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.data.remote.ApiConfig
import com.cylerix.zendaza.data.remote.AuthScheme
import com.cylerix.zendaza.data.remote.createHttpClient
import com.cylerix.zendaza.data.remote.platformHttpEngine

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine

import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Qualifier for the core API HttpClient (Bearer auth, dynamic URL). */
val coreClientQualifier = named("coreClient")

/** Qualifier for the messenger HttpClient (Basic auth, fixed URL). */
val messengerClientQualifier = named("messengerClient")

val networkModule =
    module {
        single<HttpClient>(coreClientQualifier) {
            // Dependencies are resolved once, when the singleton is first created, and are
            // captured by the lambdas below.
            val tokenStorage = get<TokenStorage>()
            val crashReporter = get<CrashReporter>()
            createHttpClient(
                engine = engine(),
                baseUrl = { coreBaseUrl(tokenStorage) },
                scheme = AuthScheme.BEARER,
                tokenProvider = { tokenStorage.get() },
                onFailure = crashReporter.reportHttpFailure("core"),
            )
        }

        single<HttpClient>(messengerClientQualifier) {
            val tokenStorage = get<TokenStorage>()
            val crashReporter = get<CrashReporter>()
            createHttpClient(
                engine = engine(),
                baseUrl = { ApiConfig.messengerBaseUrl },
                scheme = AuthScheme.BASIC,
                tokenProvider = { tokenStorage.getMessengerToken() },
                onFailure = crashReporter.reportHttpFailure("messenger"),
            )
        }
    }

private fun engine(): HttpClientEngine = platformHttpEngine()

private fun coreBaseUrl(tokenStorage: TokenStorage): String {
    val host = tokenStorage.getCoreHost() ?: return ApiConfig.coreBaseUrl
    val cleanHost = host.removePrefix("https://").removePrefix("http://").trimEnd('/')
    return "https://$cleanHost/api/"
}

/**
 * Returns a callback that captures api, so status 500 gives "core <endpoint> failed with status
 * 500".
 */
private fun CrashReporter.reportHttpFailure(api: String): (String, Int) -> Unit = { endpoint, status ->
    recordNonFatal(
        error = HttpFailure("$api $endpoint failed with status $status"),
        context = "http",
    )
}
