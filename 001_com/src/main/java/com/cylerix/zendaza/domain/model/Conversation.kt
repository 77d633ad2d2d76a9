/*
 * Summarizes a conversation by its peer, latest message and time, unread count, and preview kind,
 * which defaults to Text.
 */
package com.cylerix.zendaza.domain.model

data class Conversation(
    val id: String, val peerName: String, val peerNumber: String,
    val lastMessage: String, val lastTimestampMillis: Long,
    val unreadCount: Int, val lastMessageKind: MessagePreviewKind = MessagePreviewKind.Text,
)
