/*
 * Retries a queued outbox message identified by its client message id and returns the outbox's
 * result unchanged.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.OutboxResult
import com.cylerix.zendaza.domain.repository.MessageOutboxRepository

class RetryQueuedMessageUseCase internal constructor(private val outbox: MessageOutboxRepository) {
    suspend operator fun invoke(clientMessageId: String): OutboxResult = outbox.retry(clientMessageId)
}
