/*
 * Returns the repository's calls StateFlow directly, the same source that computeForeground is
 * mapped over elsewhere.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.repository.SipRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveCallsUseCase(private val sipRepository: SipRepository) {
    operator fun invoke(): StateFlow<List<Call>> = sipRepository.calls
}
