/*
 * Holds one queued outgoing message part with its delivery status, optional failure text, attempt
 * count and next attempt time.
 */
package com.cylerix.zendaza.data.local.db

/**
 * Each row is one part: part_id names the row, and logical_message_id with part_index place it
 * within a message.
 */
data class MessageOutbox(
    val part_id: String,
    val logical_message_id: String,
    val account_key: String,
    val conversation_id: String,
    val recipient_number: String,
    val part_type: String,
    val part_index: Long,
    val text: String,
    val attachment: String?,
    val status: String,
    val failure: String?,
    val attempts: Long,
    val created_at: Long,
    val updated_at: Long,
    val next_attempt_at: Long,
)
