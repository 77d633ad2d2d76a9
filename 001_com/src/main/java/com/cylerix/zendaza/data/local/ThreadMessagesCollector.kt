/*
 * Turns each batch of thread rows into domain messages, picking attachments per row and decoding
 * delivery fields, then sends the merged list downstream.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.db.SelectThreadWithDelivery
import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.OutboxStatus

import kotlinx.coroutines.flow.FlowCollector

internal class ThreadMessagesCollector(private val downstream: FlowCollector<List<Message>>, private val repo: MessagesRepositoryImpl) :
    FlowCollector<List<SelectThreadWithDelivery>> {
    override suspend fun emit(value: List<SelectThreadWithDelivery>) {
        val messages = value.map { row ->
            // A stored image wins; otherwise show previews of attachments still queued in the outbox.
            val attachments = row.image?.let(::listOf)
                ?: row.queued_image.toAttachments().mapNotNull { repo.attachmentStore.preview(it) }
            Message(
                id = row.id,
                conversationId = row.conversation_id,
                text = row.text,
                isOutgoing = row.is_outgoing == 1L,
                timestampMillis = row.timestamp,
                images = attachments,
                deliveryStatus = row.delivery_status?.let(OutboxStatus::valueOf),
                deliveryFailure = row.delivery_failure?.let(OutboxFailure::valueOf),
            )
        }
        // Media parts are merged only after every row in the batch is mapped.
        downstream.emit(messages.withMediaPartsMerged())
    }
}
