/*
 * Forwards the repository's stream of conversation lists unchanged, letting callers observe
 * conversations by invoking the use case.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.repository.MessagesRepository
import kotlinx.coroutines.flow.Flow

class ObserveConversationsUseCase(private val repository: MessagesRepository) {
    operator fun invoke(): Flow<List<Conversation>> = repository.observeConversations()
}
