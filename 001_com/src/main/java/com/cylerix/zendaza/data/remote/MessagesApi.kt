package com.cylerix.zendaza.data.remote

import com.cylerix.zendaza.data.remote.dto.ConversationDetailDto
import com.cylerix.zendaza.data.remote.dto.ConversationDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess

/**
 * Thin wrapper around the zendaza messaging REST API.
 */
class MessagesApi(private val client: HttpClient) {

    /** POST /auth — returns whether the server answered with a success status. */
    suspend fun authenticate(): Boolean {
        // Overrides any client-wide expectSuccess, so a non-2xx status returns false here instead
        // of throwing.
        val response = client.post("auth") { expectSuccess = false }
        return response.status.isSuccess()
    }

    /** GET /getConversations — conversation list. */
    suspend fun getConversations(page: Int, limit: Int): List<ConversationDto> =
        client.get("getConversations") {
            // Pages are 1-based (FIRST_PAGE = 1), sized by MESSAGES_PAGE_SIZE.
            parameter("limit", limit)
            parameter("page", page)
        }.body()

    /** GET /getMessages/:conversationId — messages of a single conversation. */
    suspend fun getMessages(conversationId: String, page: Int, limit: Int): ConversationDetailDto =
        client.get("getMessages/$conversationId") {
            parameter("limit", limit)
            parameter("page", page)
        }.body()

    /**
     * POST /send — send a message with optional [media].
     *
     * Requests carrying media get no overall request deadline (requestTimeout = MAX),
     * only a 30s socket timeout, instead of the client-wide default.
     */
    internal suspend fun sendMessage(
        sender: String,
        to: List<String>,
        msg: String,
        media: List<OutgoingMedia>,
    ) {
        client.post("send") {
            // Text-only sends keep the client-wide timeouts.
            if (media.isNotEmpty()) {
                timeout {
                    // Long.MAX_VALUE removes the overall deadline, so a large upload is never cut
                    // off for total duration; the 30s socket timeout still aborts it when no data
                    // moves for 30 seconds.
                    requestTimeoutMillis = Long.MAX_VALUE
                    socketTimeoutMillis = 30_000
                }
            }
            setBody(SendRequestBody(sender = sender, to = to, msg = msg, media = media))
        }
    }

    /** GET /markConversationAsRead/:conversationId — mark a conversation as read on the server. */
    suspend fun markConversationRead(conversationId: String) {
        client.get("markConversationAsRead/$conversationId")
    }
}
