package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.ConversationAttempt
import com.cylerix.zendaza.domain.model.allowsMessaging

/**
 * Resolves "message this person" for one contact. When SMS availability does not allow messaging,
 * the attempt is refused without opening a conversation.
 */
class StartConversationUseCase(
    private val observeServiceAvailability: ObserveServiceAvailabilityUseCase,
    private val openConversationForPeer: OpenConversationForPeerUseCase,
) {
    suspend operator fun invoke(peerName: String, peerNumber: String): ConversationAttempt {
        // Reads one current snapshot, so the check reflects SMS availability at call time only.
        val availability = observeServiceAvailability.current().sms
        if (!availability.allowsMessaging) return ConversationAttempt.Refused(availability)

        // Any failure becomes Failed and the underlying exception is dropped; success carries the
        // opened value.
        return openConversationForPeer(peerName, peerNumber).fold(
            onSuccess = { ConversationAttempt.Opened(it) },
            onFailure = { ConversationAttempt.Failed },
        )
    }
}
