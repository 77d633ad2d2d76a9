package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.core.telemetry.endpointLabel
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Builds the Ktor HTTP client used by the remote data sources.
 *
 * - **Timeouts**: connect, request and socket timeouts are all
 *   [REQUEST_TIMEOUT_MS].
 * - **Error reporting**: `expectSuccess = true`; every failed call is reported
 *   to [onFailure] with the endpoint label and the HTTP status code (`0` when
 *   there is no response).
 * - **Diagnostics**: debug builds log sanitized request/response headers
 *   through [logSink]; release builds install no logging. Bodies are not
 *   logged.
 * - **Authorization**: when [tokenProvider] returns a token, the default
 *   request carries an `Authorization` header prefixed with [scheme]'s prefix.
 *
 * The engine is supplied by the caller.
 */
fun createHttpClient(
    engine: HttpClientEngine,
    baseUrl: () -> String,
    scheme: AuthScheme,
    isDebugBuild: Boolean = platformIsDebugBuild(),
    logSink: (String) -> Unit = { println("KTOR » $it") },
    onFailure: (endpointFamily: String, statusCode: Int) -> Unit = { _, _ -> },
    tokenProvider: () -> String? = { null },
): HttpClient = HttpClient(engine) {
    // Makes non-2xx responses throw ResponseException so the validator below sees them; without it
    // failed statuses would reach callers unreported.
    expectSuccess = true

    install(ContentNegotiation) {
        json(
            Json {
                ignoreUnknownKeys = true
                isLenient = true
                coerceInputValues = true
                encodeDefaults = true
            },
        )
        // Also accept text/html responses with the same serializer.
        json(
            Json {
                ignoreUnknownKeys = true
                isLenient = true
                coerceInputValues = true
                encodeDefaults = true
            },
            contentType = ContentType.Text.Html,
        )
    }

    val wireLogLevel = httpLogLevel(isDebugBuild)
    // In release builds the Logging plugin is never installed.
    if (wireLogLevel != LogLevel.NONE) {
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) = logSink(message)
            }
            level = wireLogLevel
            // Only the logged value is masked; the request still sends the real header.
            sanitizeHeader { header -> isSecretHeader(header) }
        }
    }

    HttpResponseValidator {
        handleResponseExceptionWithRequest { cause, request ->
            val responseCause = cause as? ResponseException
            // Timeouts and connection errors carry no response, so they are reported as status 0.
            val statusCode = responseCause?.response?.status?.value ?: 0
            // Only the encoded path is labelled; query parameters are left out.
            onFailure(endpointLabel(request.url.encodedPath), statusCode)
        }
    }

    install(HttpTimeout) {
        connectTimeoutMillis = REQUEST_TIMEOUT_MS
        requestTimeoutMillis = REQUEST_TIMEOUT_MS
        socketTimeoutMillis = REQUEST_TIMEOUT_MS
    }

    defaultRequest {
        // The DefaultRequest block runs for every request, so a changed base URL or token is
        // picked up without rebuilding the client.
        url(baseUrl())
        header(HttpHeaders.Accept, ContentType.Application.Json.toString())
        // A null token sends no Authorization header; otherwise the value is the prefix, one
        // space, then the token.
        tokenProvider()?.let { header(HttpHeaders.Authorization, "${scheme.prefix} $it") }
    }
}

private const val REQUEST_TIMEOUT_MS: Long = 30_000L
