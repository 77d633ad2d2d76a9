package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.repository.SipRepository

import kotlinx.coroutines.flow.StateFlow

/**
 * Places an outgoing call when valid. Refuses without dialing when not registered
 * or when [number] is blank; otherwise delegates to the repository.
 */
class MakeCallUseCase(
    private val sipRepository: SipRepository,
    private val authoritativeRegistration: StateFlow<SipRegistrationState> =
        sipRepository.registrationState,
) {
    suspend operator fun invoke(number: String, isVideo: Boolean = false): SipCommandOutcome {
        // Registration is checked before input, so an unregistered client gets `NotRegistered`
        // even for a blank number.
        if (authoritativeRegistration.value != SipRegistrationState.Registered) {
            return SipCommandOutcome.NotRegistered
        }
        if (number.isBlank()) return SipCommandOutcome.InvalidInput
        return sipRepository.makeCall(number, isVideo)
    }
}
