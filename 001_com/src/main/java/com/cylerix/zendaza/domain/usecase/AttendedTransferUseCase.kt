package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/** Completes an attended transfer by connecting [callId] to the consultation [consultationCallId]. */
class AttendedTransferUseCase(
    private val sipRepository: SipRepository,
) {
    /**
     * Argument order matters: callId is the call being transferred, and consultationCallId is the
     * call it joins.
     */
    suspend operator fun invoke(callId: Long, consultationCallId: Long): SipCommandOutcome =
        sipRepository.attendedTransfer(callId, consultationCallId)
}
