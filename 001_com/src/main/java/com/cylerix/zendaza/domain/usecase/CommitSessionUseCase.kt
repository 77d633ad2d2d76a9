/*
 * Wraps AuthRepository.commitSession behind an invoke operator.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.AuthRepository

/** Commits the current session. */
class CommitSessionUseCase(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke() {
        // Exceptions from commitSession propagate to the caller.
        authRepository.commitSession()
    }
}
