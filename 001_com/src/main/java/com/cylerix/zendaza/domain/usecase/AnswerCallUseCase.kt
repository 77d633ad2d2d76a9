/*
 * Passes answer requests straight to SipRepository.answer.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

/** Answers an incoming call. */
class AnswerCallUseCase(private val sipRepository: SipRepository) {
    /**
     * The defaults give an audio answer with startCamera true, and the outcome is returned
     * unchanged.
     */
    suspend operator fun invoke(callId: Long, isVideo: Boolean = false, startCamera: Boolean = true): SipCommandOutcome =
        sipRepository.answer(callId, isVideo, startCamera)
}
