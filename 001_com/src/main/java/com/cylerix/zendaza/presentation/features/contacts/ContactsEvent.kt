/*
 * One-off contacts events marked @MviEvent: a failed refresh, a failed call with its
 * CallCommandFailure, or a refused call.
 */
package com.cylerix.zendaza.presentation.features.contacts

import com.cylerix.zendaza.core.architecture.MviEvent
import com.cylerix.zendaza.domain.model.VoiceAvailability
import com.cylerix.zendaza.presentation.model.CallCommandFailure

@MviEvent
sealed interface ContactsEvent {
    data object RefreshFailed : ContactsEvent
    data class CallFailed(val failure: CallCommandFailure) : ContactsEvent
    /**
     * Carries the VoiceAvailability value given as the refusal reason.
     */
    data class CallRefused(val reason: VoiceAvailability) : ContactsEvent
}
