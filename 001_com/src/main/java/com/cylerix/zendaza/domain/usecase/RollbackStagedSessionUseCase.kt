/*
 * Asks the auth repository to roll back a staged session and returns its result as is.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.AuthRepository

class RollbackStagedSessionUseCase internal constructor(private val authRepository: AuthRepository) {
    suspend operator fun invoke() = authRepository.rollbackStagedSession()
}
