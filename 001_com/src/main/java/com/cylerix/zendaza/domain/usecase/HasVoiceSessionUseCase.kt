package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.AuthRepository

/** True when the auth repository holds a voice session. */
class HasVoiceSessionUseCase(private val authRepository: AuthRepository) {
    /**
     * Synchronous check answered only from what the auth repository holds.
     */
    operator fun invoke(): Boolean = authRepository.hasVoiceSession()
}
