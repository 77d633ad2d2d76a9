package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/** Adds an outgoing call to [number] while one is active. */
class AddCallUseCase(
    private val sipRepository: SipRepository,
) {
    suspend operator fun invoke(number: String, isVideo: Boolean = false): SipCommandOutcome {
        // An empty or whitespace-only number returns InvalidInput without reaching the repository.
        if (number.isBlank()) return SipCommandOutcome.InvalidInput
        return sipRepository.addCall(number, isVideo)
    }
}
