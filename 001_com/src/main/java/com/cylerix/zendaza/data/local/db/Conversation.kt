/*
 * Holds one conversation summary row: peer name and number, last message preview and time, unread
 * count and an optional message kind.
 */
package com.cylerix.zendaza.data.local.db

data class Conversation(
    val id: String,
    val peer_name: String,
    val peer_number: String,
    val last_message: String,
    val last_timestamp: Long,
    val unread_count: Long,
    val last_message_kind: String?,
)
