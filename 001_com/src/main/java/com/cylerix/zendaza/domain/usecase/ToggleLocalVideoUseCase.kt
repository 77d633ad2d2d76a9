package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/** Toggle local camera on or off for an active video call. */
class ToggleLocalVideoUseCase(private val sipRepository: SipRepository) {
    /**
     * Takes the desired state rather than flipping it, so callers pass on or off explicitly.
     */
    suspend operator fun invoke(callId: Long, enabled: Boolean): SipCommandOutcome =
        sipRepository.setLocalVideoEnabled(callId, enabled)
}
