package com.cylerix.zendaza.data.local

import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.asFlow

import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.data.local.db.MessageOutboxQueries
import com.cylerix.zendaza.data.local.db.MessageQueries
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.OutboxEntry
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.OutboxResult
import com.cylerix.zendaza.domain.repository.MessageOutboxRepository
import com.cylerix.zendaza.domain.repository.OutboxLease
import com.cylerix.zendaza.util.nowMillis

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.withLock

class MessageOutboxRepositoryImpl(
    database: ZendaZaDatabase,
    private val sessionOwnership: SessionOwnership,
    private val attachmentStore: OutboxAttachmentStore,
    private val now: () -> Long = { nowMillis() },
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : MessageOutboxRepository {

    private val queries: MessageOutboxQueries = database.messageOutboxQueries
    private val messageQueries: MessageQueries = database.messageQueries
    private val enqueuer = OutboxEnqueuer(database, sessionOwnership, attachmentStore, now)
    private val claimer = OutboxClaimer(database, sessionOwnership, attachmentStore, now, ioDispatcher)

    override suspend fun enqueue(
        logicalMessageId: String,
        conversationId: String,
        recipientNumber: String,
        text: String,
        attachments: List<DraftAttachment>,
    ): OutboxResult {
        // The owner is resolved first, so a missing session reports SessionChanged even for an
        // empty message.
        val owner = sessionOwnership.currentOwner() ?: return OutboxResult.SessionChanged
        if (text.isEmpty() && attachments.isEmpty()) return OutboxResult.NothingToSend
        return withContext(ioDispatcher) {
            enqueuer.enqueue(
                owner,
                logicalMessageId,
                conversationId,
                recipientNumber,
                text,
                attachments,
            )
        }
    }

    // Rows follow the *current* identity, so entries queued under an account key
    // are simply absent once a different number connects — never surfaced
    // cross-account.
    override fun observeQueue(): Flow<List<OutboxEntry>> =
        sessionOwnership.current
            .transformLatest { owner ->
                val accountKey = owner?.accountKey
                // Without an owner the queue reads as empty instead of keeping the previous
                // account's rows; transformLatest cancels the old query on every owner change.
                if (accountKey == null) {
                    emit(emptyList())
                } else {
                    // The query's mapping runs on the IO dispatcher.
                    emitAll(
                        queries.selectByAccount(accountKey)
                            .asFlow()
                            .mapToList(ioDispatcher)
                            .map { rows -> rows.map { it.toEntry() } },
                    )
                }
            }

    override suspend fun claimNext(): OutboxLease? {
        // No current owner means nothing may be claimed, so null is returned without querying.
        val owner = sessionOwnership.currentOwner() ?: return null
        return claimer.claimNext(owner)
    }

    override suspend fun claim(partId: String): OutboxLease? {
        val owner = sessionOwnership.currentOwner() ?: return null
        return claimer.claim(partId, owner)
    }

    override suspend fun millisUntilNextAttempt(): Long? {
        val owner = sessionOwnership.currentOwner() ?: return null
        return claimer.millisUntilNextAttempt(owner)
    }

    override suspend fun resetRetryWaits(recoveredAtMillis: Long) {
        val owner = sessionOwnership.currentOwner() ?: return
        withContext(ioDispatcher) {
            queries.transaction {
                // Re-checked in the transaction so a session switch after the read above cannot
                // reset another account's waits.
                if (!sessionOwnership.owns(owner)) return@transaction
                queries.resetRetryWaits(owner.accountKey, recoveredAtMillis)
            }
        }
    }

    override suspend fun markSent(lease: OutboxLease): OutboxResult = complete(lease) {
        queries.markSent(now(), lease.part.partId, lease.owner.accountKey)
    }

    override suspend fun releaseClaim(lease: OutboxLease, retryAfterMillis: Long): OutboxResult =
        complete(lease) {
            val timestamp = now()
            // The next attempt is stamped relative to the same clock read, e.g. now 10_000 and
            // retryAfterMillis 5_000 give 15_000.
            queries.releaseClaim(timestamp, timestamp + retryAfterMillis, lease.part.partId, lease.owner.accountKey)
        }

    override suspend fun markFailed(lease: OutboxLease, failure: OutboxFailure): OutboxResult =
        complete(lease) {
            queries.markFailed(failure.name, now(), lease.part.partId, lease.owner.accountKey)
        }

    // The retry is part-keyed and account-guarded: only a part whose account matches
    // the caller's is made eligible again.
    override suspend fun retry(partId: String): OutboxResult {
        val owner = sessionOwnership.currentOwner() ?: return OutboxResult.SessionChanged
        return withContext(ioDispatcher) {
            queries.transactionWithResult {
                if (!sessionOwnership.owns(owner)) return@transactionWithResult OutboxResult.SessionChanged
                val outbox = queries.selectById(partId).executeAsOneOrNull()
                // A missing row gives null, which never equals an account key, so absent parts and
                // other accounts' parts both settle NotFound.
                if (outbox?.account_key == owner.accountKey) {
                    queries.retry(now(), partId, owner.accountKey)
                    if (changed()) OutboxResult.Applied else OutboxResult.StateChanged
                } else {
                    OutboxResult.NotFound
                }
            }
        }
    }

    override suspend fun recoverInterrupted(): Int = withContext(ioDispatcher) {
        attachmentStore.mutations.withLock {
            // Rows whose attachments exceed the inline limit are removed before recovery.
            purgeUnreadableRows()

            // The count is read inside the transaction so no other statement can slip in between
            // the update and changes().
            val recovered = queries.transactionWithResult {
                queries.recoverInterrupted(now())
                queries.changes().executeAsOne().toInt()
            }

            // Attachment roots not referenced by any remaining part row are orphans.
            attachmentStore.deleteOrphans(queries.selectAllPartIds().executeAsList().toSet())
            recovered
        }
    }

    /**
     * Deletes, in one transaction, the outbox rows whose attachments exceed
     * [MAX_INLINE_ATTACHMENT_LENGTH], together with the messages they point at.
     */
    private fun purgeUnreadableRows() {
        queries.transaction {
            val stranded = queries.selectUnreadablePartIds(MAX_INLINE_ATTACHMENT_LENGTH).executeAsList()
            if (stranded.isEmpty()) return@transaction
            for (partId in stranded) {
                // Message rows share the part id, so each stranded part's message is deleted
                // before the outbox rows matching the same limit go.
                messageQueries.deleteById(partId)
            }
            queries.deleteUnreadable(MAX_INLINE_ATTACHMENT_LENGTH)
        }
    }

    // Applies a lease's terminal update only while the lease's owner is still the
    // current session owner.
    private suspend fun complete(lease: OutboxLease, apply: () -> Unit): OutboxResult {
        if (!sessionOwnership.owns(lease.owner)) return OutboxResult.SessionChanged
        return withContext(ioDispatcher) {
            queries.transactionWithResult {
                // Ownership is checked again inside the transaction because the session can change
                // while switching to the IO dispatcher; the earlier check only fails fast without
                // touching the database.
                if (!sessionOwnership.owns(lease.owner)) return@transactionWithResult OutboxResult.SessionChanged
                // Terminal completion is part-keyed but STILL account-guarded: a lease
                // for another account's part must settle NotFound, never reach across.
                val existing = queries.selectById(lease.part.partId).executeAsOneOrNull()
                if (existing?.account_key != lease.owner.accountKey) return@transactionWithResult OutboxResult.NotFound
                apply()
                // Zero changed rows means the part exists for this account but the update's own
                // conditions did not match, reported as StateChanged rather than NotFound.
                if (changed()) OutboxResult.Applied else OutboxResult.StateChanged
            }
        }
    }

    // Deletes all rows, then all attachment files, under the attachment mutation lock.
    // NonCancellable so a cancelled caller cannot leave the wipe half done.
    override suspend fun clearAll() {
        withContext(NonCancellable + Dispatchers.Default) {
            attachmentStore.mutations.withLock {
                queries.deleteAll()
                attachmentStore.deleteAll()
            }
        }
    }

    // Reads the row count of the most recent statement on this connection, so it must run in the
    // same transaction directly after the update it reports on.
    private fun changed(): Boolean = queries.changes().executeAsOne() > 0

    private companion object {
        /** Attachment length above which an outbox row is treated as unreadable. */
        const val MAX_INLINE_ATTACHMENT_LENGTH = 1_500_000L
    }
}
