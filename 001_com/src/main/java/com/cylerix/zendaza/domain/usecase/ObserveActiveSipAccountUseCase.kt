/*
 * Hands callers the repository's active extension stream as is; its values are nullable, so
 * collectors must handle absence.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.repository.AccountRepository
import kotlinx.coroutines.flow.Flow

class ObserveActiveSipAccountUseCase(
    private val accountRepository: AccountRepository
) {
    operator fun invoke(): Flow<SipExtension?> = accountRepository.observeActiveExtension()
}
