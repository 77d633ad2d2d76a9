/*
 * Queues an outgoing message as one combined outbox part while holding the attachment store's
 * mutation lock, after confirming that the caller still owns the session and that the conversation
 * exists. Attachments are prepared outside the database transaction and published inside it,
 * together with the outbox row, the visible outgoing message row and the conversation preview. The
 * transaction re-reads the rows for the logical id and yields null when they differ from the
 * earlier read, which restarts the loop. Prepared attachments are discarded on every exit, and
 * published files are kept only when the result is Applied.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.OutboxResult
import com.cylerix.zendaza.domain.model.partIdOf

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock

/** Checks session ownership and the target conversation, then queues the message and its attachments. */
internal class OutboxEnqueuer(
    private val database: ZendaZaDatabase,
    private val ownership: SessionOwnership,
    private val store: OutboxAttachmentStore,
    private val now: () -> Long,
) {
    suspend fun enqueue(
        owner: SessionOwner,
        logicalMessageId: String,
        conversationId: String,
        recipient: String,
        text: String,
        attachments: List<DraftAttachment>,
    ): OutboxResult { store.mutations.withLock {
        val outbox = database.messageOutboxQueries
        // The whole message is stored as part 0, matching the part_index of 0 in the insert below.
        val partId = partIdOf(logicalMessageId, 0)
        val callerContext = currentCoroutineContext()
        var prepared: PreparedOutboxAttachments? = null
        var publishedPrepared = false
        try {
            // Retries while the queued rows change between the read and the transaction.
            while (true) {
                callerContext.ensureActive()
                if (!ownership.owns(owner)) return OutboxResult.SessionChanged
                val existing = outbox.selectByLogicalId(logicalMessageId).executeAsList()
                // The match is computed before the transaction, and attachment comparison goes
                // through the store with a cancellation check. The transaction only uses the
                // result if the rows have not changed since this read.
                val alreadyQueued = existing.isNotEmpty() && existing.matches(
                    accountKey = owner.accountKey,
                    conversationId = conversationId,
                    recipientNumber = recipient,
                    text = text,
                    attachments = attachments,
                ) { stored, draft -> store.matches(stored, draft) { callerContext.ensureActive() } }
                // Preparation runs at most once across retries. When rows already exist, nothing
                // is prepared, because the transaction can only return AlreadyQueued or Conflict
                // for them.
                if (existing.isEmpty() && prepared == null) {
                    if (database.conversationQueries.selectById(conversationId).executeAsOneOrNull() == null) {
                        return OutboxResult.NotFound
                    }
                    prepared = store.preparation(partId, attachments.size).also {
                        it.prepare(attachments) {
                            callerContext.ensureActive()
                            // Losing ownership during preparation throws IllegalStateException out
                            // of enqueue instead of returning SessionChanged. The finally block
                            // still discards the prepared attachments.
                            check(ownership.owns(owner)) { "Outbox session ended" }
                        }
                    }
                }
                val result = outbox.transactionWithResult {
                    callerContext.ensureActive()
                    if (!ownership.owns(owner)) return@transactionWithResult OutboxResult.SessionChanged
                    // Any insert or change for this logical id since the earlier read makes this
                    // return null, so the loop reads again and re-evaluates the match.
                    if (outbox.selectByLogicalId(logicalMessageId).executeAsList() != existing) {
                        return@transactionWithResult null
                    }
                    if (existing.isNotEmpty()) {
                        return@transactionWithResult if (alreadyQueued) OutboxResult.AlreadyQueued else OutboxResult.Conflict
                    }
                    // The conversation is checked again here because it may have been removed
                    // between the first check and this transaction.
                    if (database.conversationQueries.selectById(conversationId).executeAsOneOrNull() == null) {
                        return@transactionWithResult OutboxResult.NotFound
                    }
                    val timestamp = now()
                    // This is non-null because an empty existing list means preparation ran in
                    // this iteration or an earlier one.
                    val published = checkNotNull(prepared).publish()
                    outbox.insert(
                        part_id = partId,
                        logical_message_id = logicalMessageId,
                        account_key = owner.accountKey,
                        conversation_id = conversationId,
                        recipient_number = recipient,
                        part_type = "Combined",
                        part_index = 0,
                        text = text,
                        attachment = published.joinAttachments(),
                        status = "Pending",
                        created_at = timestamp,
                        updated_at = timestamp,
                    )
                    database.messageQueries.insert(
                        id = partId,
                        conversation_id = conversationId,
                        text = text,
                        is_outgoing = 1L,
                        timestamp = timestamp,
                        image = null,
                    )
                    val preview = outgoingPreview(text, attachments)
                    database.conversationQueries.updatePreview(
                        last_message = preview.text,
                        last_message_kind = preview.kind.name,
                        last_timestamp = timestamp,
                        id = conversationId,
                    )
                    OutboxResult.Applied
                }
                if (result != null) {
                    // Published files are kept only for Applied. If the transaction throws after
                    // publish, this flag stays false, so discard removes the published files as
                    // well.
                    publishedPrepared = result == OutboxResult.Applied
                    return result
                }
            }
        } finally {
            prepared?.discard(keepPublished = publishedPrepared)
        }
    } }
}
