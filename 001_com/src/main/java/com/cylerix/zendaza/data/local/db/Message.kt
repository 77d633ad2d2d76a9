/*
 * Holds one stored message row, linked to its conversation by conversation_id, with an optional
 * image.
 */
package com.cylerix.zendaza.data.local.db

data class Message(
    val id: String,
    val conversation_id: String,
    val text: String,
    val is_outgoing: Long,
    val timestamp: Long,
    val image: String?,
)
