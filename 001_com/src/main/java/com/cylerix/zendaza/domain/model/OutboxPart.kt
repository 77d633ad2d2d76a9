/*
 * Models one queued part of a logical message, with its send status, failure and attempt count.
 * Part ids join the message id and index.
 */
package com.cylerix.zendaza.domain.model

data class OutboxPart(
    val partId: String,
    val logicalMessageId: String,
    val accountKey: String,
    val conversationId: String,
    val recipientNumber: String,
    val type: OutboxPartType,
    val index: Int,
    val text: String,
    val attachments: List<String>,
    val status: OutboxStatus,
    val failure: OutboxFailure? = null,
    val attempts: Int = 0,
    val createdAtMillis: Long,
    val updatedAtMillis: Long,
)

const val SINGLE_PART_INDEX = 0

/**
 * For example, "m1" with index 0 gives "m1-0".
 */
fun partIdOf(logicalMessageId: String, index: Int): String = "$logicalMessageId-$index"
