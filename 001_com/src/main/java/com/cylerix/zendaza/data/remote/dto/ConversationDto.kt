package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One row of GET /getConversations. lastMessageTime is epoch seconds as text; hasUnseenMessages is
 * the unread count.
 */
@Serializable
data class ConversationDto(
    val conversationId: String = "",
    val participants: List<String> = emptyList(),
    val lastMessage: String = "",
    val lastMessageTime: String = "",
    val hasUnseenMessages: Long = 0,
)
