package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.ServiceAvailability
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.smsAvailability
import com.cylerix.zendaza.domain.model.voiceAvailability
import com.cylerix.zendaza.domain.repository.SessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/**
 * The two independent service lanes: voice availability is derived from the voice session, the
 * user status and the registration state, while SMS availability depends on the SMS session only.
 */
class ObserveServiceAvailabilityUseCase(
    private val session: SessionState,
    private val observeUserStatus: ObserveUserStatusUseCase,
    private val authoritativeRegistration: StateFlow<SipRegistrationState>,
) {
    /**
     * combine emits nothing until all four sources have produced a value. After that, a change in
     * any one source recomputes both lanes, so an SMS session change also re-emits voice.
     * current() reads hasVoiceSession(), hasSmsSession() and .value snapshots instead, and does
     * not wait.
     */
    operator fun invoke(): Flow<ServiceAvailability> =
        combine(
            session.observeVoiceSession(),
            session.observeSmsSession(),
            observeUserStatus(),
            authoritativeRegistration,
        ) { voiceSession, smsSession, status, registration ->
            ServiceAvailability(
                voice = voiceAvailability(voiceSession, status, registration),
                sms = smsAvailability(smsSession),
            )
        }

    /** Synchronous snapshot of the current availability. */
    fun current(): ServiceAvailability =
        ServiceAvailability(
            voice = voiceAvailability(
                hasVoiceSession = session.hasVoiceSession(),
                status = observeUserStatus().value,
                registration = authoritativeRegistration.value,
            ),
            sms = smsAvailability(hasSmsSession = session.hasSmsSession()),
        )
}
