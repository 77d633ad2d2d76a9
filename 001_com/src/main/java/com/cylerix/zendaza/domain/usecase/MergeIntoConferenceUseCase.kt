package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/**
 * Merges the calls into a single conference. Delegates to
 * [SipRepository.mergeIntoConference].
 */
class MergeIntoConferenceUseCase(
    private val sipRepository: SipRepository,
) {
    /**
     * Unlike `MakeCallUseCase`, there is no registration check here; the repository decides the
     * outcome.
     */
    suspend operator fun invoke(): SipCommandOutcome = sipRepository.mergeIntoConference()
}
