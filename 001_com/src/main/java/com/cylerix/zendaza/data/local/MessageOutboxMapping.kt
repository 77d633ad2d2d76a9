/*
 * Maps local outbox rows to domain objects, storing an attachment list as one comma-joined string.
 * An empty list is stored as null and read back as an empty list. The mapping functions look up
 * enum columns by name with valueOf, so an unknown stored name throws.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.db.MessageOutbox
import com.cylerix.zendaza.data.local.db.SelectByAccount
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.OutboxEntry
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.OutboxPart
import com.cylerix.zendaza.domain.model.OutboxPartType
import com.cylerix.zendaza.domain.model.OutboxStatus

// Пустой набор вложений хранится как `null`.
private const val ATTACHMENT_DELIMITER = ","

/**
 * ["a","b"] becomes "a,b", while [] becomes null.
 */
fun List<String>.joinAttachments(): String? = takeIf { it.isNotEmpty() }?.joinToString(ATTACHMENT_DELIMITER)

/**
 * Empty pieces are dropped, so null, "" and "a,,b" give [], [] and ["a","b"].
 */
fun String?.toAttachments(): List<String> =
    this?.split(ATTACHMENT_DELIMITER)?.filter { it.isNotEmpty() }.orEmpty()

/**
 * Возвращает true только если в [this] ровно одна строка и она совпадает с черновиком.
 * Вложения сравниваются попарно через [matchesPayload].
 */
fun List<MessageOutbox>.matches(
    accountKey: String,
    conversationId: String,
    recipientNumber: String,
    text: String,
    attachments: List<DraftAttachment>,
    matchesPayload: (String, DraftAttachment) -> Boolean,
): Boolean {
    // Zero rows and several rows both give false.
    val existing = singleOrNull() ?: return false
    // The stored part must be "Combined" and equal the draft in every key column and its text.
    if (existing.account_key != accountKey || existing.conversation_id != conversationId ||
        existing.recipient_number != recipientNumber ||
        existing.part_type != "Combined" ||
        existing.text != text
    ) return false
    val storedAttachments = existing.attachment.toAttachments()
    // Attachments are compared by position, and the size check stops zip from ignoring extra
    // items.
    return storedAttachments.size == attachments.size &&
        storedAttachments.zip(attachments).all { (stored, attachment) -> matchesPayload(stored, attachment) }
}

/**
 * part_index and attempts are narrowed with toInt, and a null failure stays null.
 */
fun MessageOutbox.toDomain(): OutboxPart = OutboxPart(
    partId = part_id,
    logicalMessageId = logical_message_id,
    accountKey = account_key,
    conversationId = conversation_id,
    recipientNumber = recipient_number,
    type = OutboxPartType.valueOf(part_type),
    index = part_index.toInt(),
    text = text,
    attachments = attachment.toAttachments(),
    status = OutboxStatus.valueOf(status),
    failure = failure?.let(OutboxFailure::valueOf),
    attempts = attempts.toInt(),
    createdAtMillis = created_at,
    updatedAtMillis = updated_at,
)

fun SelectByAccount.toEntry(): OutboxEntry = OutboxEntry(part_id, OutboxStatus.valueOf(status))
