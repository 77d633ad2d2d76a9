package com.cylerix.zendaza.domain.repository

/**
 * Registers and unregisters the app for push.
 */
interface PushRepository {
    suspend fun register(): Result<Unit>
    /**
     * A failed unregistration can be retried later through retryPendingRevocation.
     */
    suspend fun unregister(): Result<Unit>

    /**
     * Retries a pending push unregistration, if any.
     */
    suspend fun retryPendingRevocation()
}
