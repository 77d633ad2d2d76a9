package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.domain.model.OutboxRetrySchedule
import com.cylerix.zendaza.domain.repository.OutboxLease
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Selects and claims the next due outgoing message part for a session owner, and reports how long
 * until the owner's next attempt is due.
 */
class OutboxClaimer(
    database: ZendaZaDatabase,
    private val sessionOwnership: SessionOwnership,
    private val attachmentStore: OutboxAttachmentStore,
    private val now: () -> Long,
    private val ioDispatcher: CoroutineDispatcher,
) {
    private val queries = database.messageOutboxQueries

    suspend fun claimNext(owner: SessionOwner): OutboxLease? {
        // A lost race or a missing attachment loops to the next candidate; it stops when nothing
        // is due or ownership is lost.
        while (true) {
            if (!sessionOwnership.owns(owner)) return null
            val candidate = withContext(ioDispatcher) {
                val time = now()
                queries.selectNextDue(owner.accountKey, time, time + OutboxRetrySchedule.longestDelayMillis)
                    .executeAsOneOrNull()
            } ?: return null
            val lease = claim(candidate.part_id, owner)
            if (lease != null) return lease
        }
    }

    /**
     * Claim [partId] if still claimable; returns null if the owner lost the session, another worker
     * claimed it, or one of its attachments is missing (the part is then marked as retryable failure).
     */
    suspend fun claim(
        partId: String,
        owner: SessionOwner,
    ): OutboxLease? = withContext(ioDispatcher) {
        queries.transactionWithResult {
            // Ownership is checked again because it may have changed since the candidate was
            // selected.
            if (!sessionOwnership.owns(owner)) return@transactionWithResult null
            queries.claim(now(), partId, owner.accountKey)
            // changes() counts rows hit by the claim update in this transaction; 0 means the part
            // is no longer claimable by this owner.
            if (queries.changes().executeAsOne() == 0L) {
                return@transactionWithResult null
            }
            val part = queries.selectById(partId).executeAsOne().toDomain()
            if (part.attachments.any { attachmentStore.size(it) == null }) {
                // Returning null still commits this transaction, so the failure mark persists
                // while the claim is given up.
                queries.markFailed("Retryable", now(), partId, owner.accountKey)
                return@transactionWithResult null
            }
            OutboxLease(part = part, owner = owner)
        }
    }

    suspend fun millisUntilNextAttempt(owner: SessionOwner): Long? = withContext(ioDispatcher) {
        val nextAt = queries.selectNextAttemptAt(owner.accountKey).executeAsOne().nearest ?: return@withContext null
        val wait = nextAt - now()
        // A next-attempt time more than longestDelayMillis away is reported as 0, the same as an
        // overdue one, so the owner retries at once.
        if (wait > OutboxRetrySchedule.longestDelayMillis) {
            0L
        } else {
            wait.coerceAtLeast(0L)
        }
    }
}
