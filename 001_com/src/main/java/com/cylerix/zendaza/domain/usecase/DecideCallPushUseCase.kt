package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.CallPushDecision
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.UserStatus

/** Decides how an incoming call push is handled for the active SIP account. */
class DecideCallPushUseCase(
    private val getActiveSipAccount: GetActiveSipAccountUseCase,
    private val hasVoiceSession: HasVoiceSessionUseCase,
    private val observeUserStatus: ObserveUserStatusUseCase,
) {
    operator fun invoke(): CallPushDecision {
        // The account is always fetched, but it is kept only while a voice session exists.
        val extension: SipExtension? = getActiveSipAccount()
            .takeIf { hasVoiceSession() }

        // No active account or no voice session.
        if (extension == null) return CallPushDecision.NoSession

        // The user declared themselves offline.
        if (observeUserStatus().value == UserStatus.OFFLINE) return CallPushDecision.UserOffline

        return CallPushDecision.Wake(extension)
    }
}
