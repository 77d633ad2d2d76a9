package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/** Switches the camera used for the given call. */
class SwitchCameraUseCase(private val sipRepository: SipRepository) {
    /**
     * Any callId is forwarded; the returned outcome reports whether the switch applied.
     */
    suspend operator fun invoke(callId: Long): SipCommandOutcome =
        sipRepository.switchCamera(callId)
}
