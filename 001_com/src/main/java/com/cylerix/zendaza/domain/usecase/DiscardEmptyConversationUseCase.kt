/*
 * Forwards a conversation id to MessagesRepository.discardEmptyConversation.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.MessagesRepository

/** Discards an empty conversation. */
class DiscardEmptyConversationUseCase(
    private val repository: MessagesRepository,
) {
    suspend operator fun invoke(conversationId: String) {
        // The id is passed on without checking here whether the conversation is empty.
        repository.discardEmptyConversation(conversationId)
    }
}
