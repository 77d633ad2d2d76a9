package com.cylerix.zendaza.data.local

/** Stores pending push revocations and push registrations that are not yet confirmed. */
interface PendingPushRevocationStore {
    /**
     * Null when no revocation is waiting.
     */
    fun pending(): PendingPushRevocation?
    fun save(revocation: PendingPushRevocation)
    /**
     * Removes only the entry whose operationId matches.
     */
    fun clear(operationId: String)
    fun hasUnconfirmedRegistration(did: String, subscriptionId: String): Boolean
    fun markRegistrationUnconfirmed(did: String, subscriptionId: String)
    fun clearUnconfirmedRegistration(did: String, subscriptionId: String)
}
