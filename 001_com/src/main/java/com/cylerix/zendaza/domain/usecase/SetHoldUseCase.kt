/*
 * Puts a call on hold or takes it off hold through the SIP repository, returning the outcome with
 * no input checks.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

class SetHoldUseCase internal constructor(private val sipRepository: SipRepository) {
    suspend operator fun invoke(callId: Long, onHold: Boolean): SipCommandOutcome = sipRepository.setHold(callId, onHold)
}
