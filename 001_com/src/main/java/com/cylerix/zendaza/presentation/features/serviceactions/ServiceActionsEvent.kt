/*
 * One-off outcomes of calling and messaging actions, sent as MVI events: each action either
 * succeeds, is refused with the availability value that blocked it, or fails.
 */
package com.cylerix.zendaza.presentation.features.serviceactions

import com.cylerix.zendaza.core.architecture.MviEvent
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.model.SmsAvailability
import com.cylerix.zendaza.domain.model.VoiceAvailability
import com.cylerix.zendaza.presentation.model.CallCommandFailure

@MviEvent
sealed interface ServiceActionsEvent {
    data object CallPlaced : ServiceActionsEvent

    data class CallRefused(val reason: VoiceAvailability) : ServiceActionsEvent

    data class CallFailed(val failure: CallCommandFailure) : ServiceActionsEvent

    data class ConversationOpened(val conversation: Conversation) : ServiceActionsEvent

    data class MessagingRefused(val reason: SmsAvailability) : ServiceActionsEvent

    /**
     * Unlike CallFailed, a failed conversation carries no failure detail.
     */
    data object ConversationFailed : ServiceActionsEvent
}
