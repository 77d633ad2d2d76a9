/*
 * Ends a SIP call by id through the repository and returns its command outcome unaltered.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

class EndCallUseCase(private val sipRepository: SipRepository) {
    suspend operator fun invoke(callId: Long): SipCommandOutcome = sipRepository.endCall(callId)
}
