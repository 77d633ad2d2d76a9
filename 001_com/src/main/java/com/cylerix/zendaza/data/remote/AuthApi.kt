/*
 * Sends password login, QR-code login and logout requests over HTTPS to a host derived from the
 * SIP domain. Both login calls post a URL-encoded form and decode the reply body into
 * LoginResponseDto. Logout sends a GET with a bearer token. Every URL is built through hostOf, so
 * all three calls reach the same host.
 */
package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.data.remote.dto.LoginResponseDto

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.forms.submitForm
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters

/**
 * Login endpoints. `sip_domain` doubles as the API host.
 */
class AuthApi(private val client: HttpClient) {

    /**
     * The raw sipDomain goes into the form as sip_domain, while only the host cut from it by
     * hostOf is used for the URL.
     */
    suspend fun login(
        username: String,
        password: String,
        sipDomain: String,
        sipPort: String,
        sipTransport: String,
        push: PushRegistration,
    ): LoginResponseDto =
        client.submitForm(
            url = loginUrl(sipDomain),
            formParameters = Parameters.build {
                append("username", username)
                append("password", password)
                // On the desktop build this is "deskapp", from platformDeviceType.
                append("device_type", platformDeviceType())
                append("device_token", push.deviceToken)
                append("login_type", "voice")
                append("sip_domain", sipDomain)
                // The SIP port goes out as `port`, alongside `transport`.
                append("port", sipPort)
                append("transport", sipTransport)
                append("app_mode", push.appMode)
            }
        ).body()

    /**
     * Sends only the QR code and the push fields, with no credentials or SIP port and transport.
     */
    suspend fun loginByQRCode(
        qrCode: String,
        sipDomain: String,
        push: PushRegistration,
    ): LoginResponseDto =
        client.submitForm(
            url = qrLoginUrl(sipDomain),
            formParameters = Parameters.build {
                append("qr_code", qrCode)
                append("device_type", platformDeviceType())
                append("device_token", push.deviceToken)
                append("app_mode", push.appMode)
            }
        ).body()

    /**
     * Server-side token revocation: `GET /api/logout` with
     * `Authorization: Bearer <token>`.
     */
    suspend fun logout(sipDomain: String, token: String) {
        // The response is discarded, so a normal return carries no result.
        client.get(logoutUrl(sipDomain)) { header(HttpHeaders.Authorization, "Bearer $token") }
    }

    private fun loginUrl(sipDomain: String): String = "https://${hostOf(sipDomain)}/api/login"
    private fun qrLoginUrl(sipDomain: String): String = "https://${hostOf(sipDomain)}/api/loginByQRCode"
    private fun logoutUrl(sipDomain: String): String = "https://${hostOf(sipDomain)}/api/logout"

    // `sip_domain` is a sipdomain label; derive the API host from it.
    private fun hostOf(sipDomain: String): String =
        sipDomain.trim()
            .removePrefix("https://")
            .removePrefix("http://")
            .takeWhile { !it.isWhitespace() && it != '/' } // first token, stop at any URL path
}
