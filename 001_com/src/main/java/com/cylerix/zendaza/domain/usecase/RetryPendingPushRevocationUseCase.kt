/*
 * Asks the push repository to retry a pending revocation and returns whatever the repository
 * returns.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.PushRepository

class RetryPendingPushRevocationUseCase internal constructor(private val repository: PushRepository) {
    suspend operator fun invoke() = repository.retryPendingRevocation()
}
