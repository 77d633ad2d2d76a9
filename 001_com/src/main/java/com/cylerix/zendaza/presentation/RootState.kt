package com.cylerix.zendaza.presentation

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.SipRegistrationState

/**
 * Root state of the root store.
 */
@MviState
data class RootState(
    /** Landing route while no session exists. */
    val destination: RootDestination = RootDestination.Welcome,
    val registrationState: SipRegistrationState = SipRegistrationState.NotRegistered,
    val bootstrap: VoiceBootstrap = VoiceBootstrap.Idle,
    val voiceSessionActive: Boolean = false,
    val smsSessionActive: Boolean = false,
    val isLoggingOut: Boolean = false,
) {
    /** True when the voice bootstrap ended in [VoiceBootstrap.Failed]. */
    val bootstrapFailed: Boolean
        get() = bootstrap == VoiceBootstrap.Failed
}
