/*
 * Logs in from a QR code and SIP domain, returning the repository's Result<Session> unchanged,
 * failures included.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Session
import com.cylerix.zendaza.domain.repository.AuthRepository

class LoginByQrCodeUseCase(private val authRepository: AuthRepository) {
    suspend operator fun invoke(qrCode: String, sipDomain: String): Result<Session> =
        authRepository.loginByQrCode(qrCode, sipDomain)
}
