/*
 * Holds one chat message, with optional image strings and an optional outbox delivery status and
 * failure.
 */
package com.cylerix.zendaza.domain.model

data class Message(
    val id: String,
    val conversationId: String,
    val text: String,
    val isOutgoing: Boolean,
    val timestampMillis: Long,
    val images: List<String> = emptyList(),
    val deliveryStatus: OutboxStatus? = null,
    val deliveryFailure: OutboxFailure? = null,
)
