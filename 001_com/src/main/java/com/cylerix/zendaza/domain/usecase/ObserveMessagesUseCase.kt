/*
 * Observes one conversation's messages by passing the given id straight to the repository, with no
 * checks on it.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.domain.repository.MessagesRepository
import kotlinx.coroutines.flow.Flow

class ObserveMessagesUseCase(private val repository: MessagesRepository) {
    operator fun invoke(conversationId: String): Flow<List<Message>> =
        repository.observeMessages(conversationId)
}
