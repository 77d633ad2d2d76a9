package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/**
 * Starts a consultation call to [target] from the call [originalCallId].
 */
class StartConsultationUseCase(private val repository: SipRepository) {
    /**
     * Unlike a transfer, a blank target is not rejected here; the repository receives it as given.
     */
    suspend operator fun invoke(originalCallId: Long, target: String): SipCommandOutcome =
        repository.startConsultation(originalCallId, target)
}
