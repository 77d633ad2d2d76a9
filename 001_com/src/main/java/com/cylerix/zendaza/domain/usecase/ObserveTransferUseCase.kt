/*
 * Passes the SIP repository's transfer progress state flow through unchanged; its value is
 * nullable, so collectors must handle null.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.TransferProgress
import com.cylerix.zendaza.domain.repository.SipRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveTransferUseCase(
    private val sipRepository: SipRepository
) {
    operator fun invoke(): StateFlow<TransferProgress?> = sipRepository.transferState
}
