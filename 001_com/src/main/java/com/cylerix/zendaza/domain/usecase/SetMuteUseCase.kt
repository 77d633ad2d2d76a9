package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/** Toggle microphone mute. Returns a [SipCommandOutcome] indicating success or failure. */
class SetMuteUseCase(private val sipRepository: SipRepository) {
    /**
     * The repository's outcome is returned unchanged; no mute state is kept in this class.
     */
    suspend operator fun invoke(callId: Long, muted: Boolean): SipCommandOutcome =
        sipRepository.setMuted(callId, muted)
}
