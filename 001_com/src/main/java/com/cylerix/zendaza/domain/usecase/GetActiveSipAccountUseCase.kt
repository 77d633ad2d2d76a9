package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.repository.AccountRepository

/** The active SIP extension, or null when there is none. */
class GetActiveSipAccountUseCase(private val accountRepository: AccountRepository) {
    /**
     * Not suspending, so callers can read it without a coroutine; null means none active.
     */
    operator fun invoke(): SipExtension? = accountRepository.getActiveExtension()
}
