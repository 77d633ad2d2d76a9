package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.Session

/**
 * Owns account identity and SIP login/session lifecycle.
 */
interface AuthRepository : SessionState {
    /**
     * Port and transport are passed as raw strings; success only stages the session until
     * commitSession.
     */
    suspend fun login(username: String, password: String, sipDomain: String, sipPort: String, sipTransport: String): Result<Session>
    suspend fun loginByQrCode(qrCode: String, sipDomain: String): Result<Session>
    /** Resends the current device token without a fresh login. */
    suspend fun resendDeviceToken()
    /**
     * Promotes the session staged by a successful [login]/[loginByQrCode] to the active
     * session.
     */
    suspend fun commitSession()
    /**
     * Discards a session staged by login or loginByQrCode instead of committing it.
     */
    suspend fun rollbackStagedSession()
    suspend fun endSession()
    suspend fun clearCredentials()
}
