package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.AuthRepository
import com.cylerix.zendaza.domain.repository.CallHistoryRepository
import com.cylerix.zendaza.domain.repository.ContactRepository
import com.cylerix.zendaza.domain.repository.MessageOutboxRepository
import com.cylerix.zendaza.domain.repository.MessagesRepository

/**
 * Ends the signed-in session, then empties the messages, the outbound queue,
 * the contacts and the call history; credentials are cleared last.
 */
class LogoutUseCase(
    private val authRepository: AuthRepository,
    private val messagesRepository: MessagesRepository,
    private val messageOutboxRepository: MessageOutboxRepository,
    private val contactRepository: ContactRepository,
    private val callHistoryRepository: CallHistoryRepository,
) {
    suspend operator fun invoke() {
        // Credentials are cleared last, so if an earlier step throws, they remain stored and the
        // remaining clears are skipped.
        authRepository.endSession()
        messagesRepository.clearAll()
        messageOutboxRepository.clearAll()
        contactRepository.clearAll()
        callHistoryRepository.clear()
        authRepository.clearCredentials()
    }
}
