/*
 * Forwards a conversation id to the messages repository's read-marking call through an invocable
 * use case.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.MessagesRepository

/**
 * Marks a conversation as read.
 */
class MarkConversationReadUseCase(
    private val repository: MessagesRepository,
) {
    /**
     * The repository's Result passes through unchanged; nothing here catches or maps a failure.
     */
    suspend operator fun invoke(conversationId: String): Result<Unit> =
        repository.markConversationRead(conversationId)
}
