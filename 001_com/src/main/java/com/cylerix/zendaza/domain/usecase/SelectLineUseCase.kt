/*
 * Forwards a line selection for the given call id to the SIP repository and returns its command
 * outcome unchanged.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

class SelectLineUseCase internal constructor(private val sipRepository: SipRepository) {
    suspend operator fun invoke(callId: Long): SipCommandOutcome = sipRepository.selectLine(callId)
}
