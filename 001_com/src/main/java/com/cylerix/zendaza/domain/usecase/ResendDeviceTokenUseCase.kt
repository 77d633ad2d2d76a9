/*
 * Asks the auth repository to resend the device token, with no other logic.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.AuthRepository

class ResendDeviceTokenUseCase(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke() {
        authRepository.resendDeviceToken()
    }
}
