package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.repository.MessagesRepository

/**
 * Open the conversation for [peerNumber], creating it when none exists.
 */
class OpenConversationForPeerUseCase(
    private val repository: MessagesRepository,
) {
    /**
     * Both peer fields go to the repository as given, and failure comes back inside the Result.
     */
    suspend operator fun invoke(peerName: String, peerNumber: String): Result<Conversation> =
        repository.getOrCreateConversation(peerName, peerNumber)
}
