package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.domain.repository.SipRepository

/** Transfers the call to [target]; a blank target is rejected as invalid input. */
class TransferCallUseCase(private val sipRepository: SipRepository) {
    suspend operator fun invoke(
        callId: Long,
        target: String,
        mode: TransferMode,
    ): SipCommandOutcome {
        // Whitespace-only targets count as blank, so "  " returns InvalidInput without reaching
        // the repository.
        if (target.isBlank()) return SipCommandOutcome.InvalidInput
        return sipRepository.transferCall(callId, target, mode)
    }
}
