/*
 * Picks the HTTP log level, recognizes secret headers without regard to case so logs can hide
 * them, and prints diagnostics only in debug builds.
 */
package com.cylerix.zendaza.data.remote

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.http.HttpHeaders

fun httpLogLevel(isDebugBuild: Boolean): LogLevel =
    if (isDebugBuild) LogLevel.HEADERS else LogLevel.NONE

fun isSecretHeader(name: String): Boolean =
    SecretHeaders.any { it.equals(name, ignoreCase = true) }

/**
 * The message lambda runs only when platformIsDebugBuild() is true, so otherwise it is never
 * built.
 */
fun logHttpDiagnostic(message: () -> String) {
    if (platformIsDebugBuild()) println(message())
}

private val SecretHeaders = listOf(
    HttpHeaders.Authorization,
    HttpHeaders.ProxyAuthorization,
    HttpHeaders.Cookie,
    HttpHeaders.SetCookie,
    "X-Api-Key",
    "Api-Key",
    "X-Auth-Token",
)
