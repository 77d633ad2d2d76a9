/*
 * Posts a OneSignal id and DID as JSON to register or unregister push delivery, and gives each
 * request its own 12-second timeouts.
 */
package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.data.remote.dto.OneSignalRegisterRequestDto
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/** Registers and unregisters a OneSignal id for a DID with the REST backend. */
class PushApi(private val client: HttpClient) {
    private companion object {
        /**
         * The same value is used for the connect, request and socket timeouts, and it overrides
         * the client's defaults for these calls only.
         */
        const val PUSH_REQUEST_TIMEOUT_MS = 12_000L
    }

    /**
     * Any failure, including a timeout, is thrown to the caller, and the response body is not
     * read.
     */
    suspend fun register(onesignalId: String, did: String) {
        client.post("registerOneSignalId") {
            pushTimeout()
            contentType(ContentType.Application.Json)
            setBody(OneSignalRegisterRequestDto(onesignalId, did))
        }
    }

    /**
     * Sends the same body shape as register; only the endpoint path differs.
     */
    suspend fun unregister(onesignalId: String, did: String) {
        client.post("unregisterOneSignalId") {
            pushTimeout()
            contentType(ContentType.Application.Json)
            setBody(OneSignalRegisterRequestDto(onesignalId, did))
        }
    }

    private fun HttpRequestBuilder.pushTimeout() {
        timeout {
            connectTimeoutMillis = PUSH_REQUEST_TIMEOUT_MS
            requestTimeoutMillis = PUSH_REQUEST_TIMEOUT_MS
            socketTimeoutMillis = PUSH_REQUEST_TIMEOUT_MS
        }
    }
}
