package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.session.ClientMessageIdGenerator
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.OutboxResult
import com.cylerix.zendaza.domain.repository.MessageOutboxRepository

/**
 * Queue an outbound message: take a fresh client message id from [ClientMessageIdGenerator] and
 * enqueue the message via [MessageOutboxRepository].
 */
class QueueMessageUseCase(
    private val outbox: MessageOutboxRepository,
    private val idGenerator: ClientMessageIdGenerator,
) {
    /**
     * Each call takes a new id from next(), so two calls with the same text enqueue two separate
     * messages. Attachments default to none.
     */
    suspend operator fun invoke(
        conversationId: String,
        recipientNumber: String,
        text: String,
        attachments: List<DraftAttachment> = emptyList(),
    ): OutboxResult = outbox.enqueue(idGenerator.next(), conversationId, recipientNumber, text, attachments)
}
