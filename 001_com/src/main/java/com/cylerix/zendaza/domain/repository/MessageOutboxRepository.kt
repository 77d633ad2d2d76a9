/*
 * Queues outgoing message parts and hands them out under leases: a sender claims the next part or
 * a named one, then ends the lease with markSent, markFailed, or releaseClaim with a retry delay.
 * millisUntilNextAttempt and resetRetryWaits support scheduling, and recoverInterrupted returns a
 * count.
 */
package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.OutboxEntry
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.OutboxResult
import kotlinx.coroutines.flow.Flow

interface MessageOutboxRepository {
    suspend fun enqueue(
        logicalMessageId: String,
        conversationId: String,
        recipientNumber: String,
        text: String,
        attachments: List<DraftAttachment>,
    ): OutboxResult
    fun observeQueue(): Flow<List<OutboxEntry>>
    /**
     * A null result means no lease was granted.
     */
    suspend fun claimNext(): OutboxLease?
    suspend fun claim(partId: String): OutboxLease?
    suspend fun markSent(lease: OutboxLease): OutboxResult
    suspend fun markFailed(lease: OutboxLease, failure: OutboxFailure): OutboxResult
    suspend fun releaseClaim(lease: OutboxLease, retryAfterMillis: Long): OutboxResult
    suspend fun millisUntilNextAttempt(): Long?
    suspend fun resetRetryWaits(recoveredAtMillis: Long)
    suspend fun retry(partId: String): OutboxResult
    suspend fun recoverInterrupted(): Int
    suspend fun clearAll()
}
