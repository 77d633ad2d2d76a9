package com.cylerix.zendaza.domain.repository

/** Authenticates the messaging identity. */
interface MessengerAuthRepository {
    /**
     * The identity is a did, not the SIP username passed to AuthRepository.login.
     */
    suspend fun authenticate(did: String, password: String): Result<Unit>
}
