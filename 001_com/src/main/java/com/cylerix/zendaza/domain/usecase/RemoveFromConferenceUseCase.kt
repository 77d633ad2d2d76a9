/*
 * Asks the SIP repository to remove the call with the given id from the conference and returns its
 * outcome unchanged.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

class RemoveFromConferenceUseCase(
    private val sipRepository: SipRepository,
) {
    suspend operator fun invoke(callId: Long): SipCommandOutcome =
        sipRepository.removeFromConference(callId)
}
