/*
 * Exposes the repository's consultation failure StateFlow as is; its value is nullable, so
 * collectors must handle null.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.ConsultationFailure
import com.cylerix.zendaza.domain.repository.SipRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveConsultationFailureUseCase(private val repository: SipRepository) {
    operator fun invoke(): StateFlow<ConsultationFailure?> = repository.consultationFailure
}
