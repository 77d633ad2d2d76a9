/*
 * Persists at most one pending push revocation in key-value Settings under three fixed keys, along
 * with per did and subscription flags for registrations not yet confirmed. A record exists only
 * while the did key holds non-blank text. clear removes the record only when the caller's
 * operationId matches the stored one, so a clear for an older operation cannot wipe a newer save.
 */
package com.cylerix.zendaza.data.local

import com.russhwolf.settings.Settings

class SettingsPendingPushRevocationStore(
    private val settings: Settings
) : PendingPushRevocationStore {
    override fun pending(): PendingPushRevocation? =
        settings.getStringOrNull(KEY_DID)?.takeIf { it.isNotBlank() }?.let {
            PendingPushRevocation(
                did = it,
                subscriptionId = settings.getStringOrNull(KEY_SUBSCRIPTION_ID),
                operationId = settings.getString(KEY_OPERATION_ID, "")
            )
        }

    override fun save(revocation: PendingPushRevocation) {
        settings.putString(KEY_DID, revocation.did)
        settings.putString(KEY_OPERATION_ID, revocation.operationId)
        val subscriptionId = revocation.subscriptionId
        // Removing the key on null stops a subscription id from an earlier save from attaching
        // itself to this record.
        if (subscriptionId != null) {
            settings.putString(KEY_SUBSCRIPTION_ID, subscriptionId)
        } else {
            settings.remove(KEY_SUBSCRIPTION_ID)
        }
    }

    override fun clear(operationId: String) {
        // This also returns when nothing is pending, because null never equals the String
        // operationId.
        if (pending()?.operationId != operationId) return
        settings.remove(KEY_DID)
        settings.remove(KEY_SUBSCRIPTION_ID)
        settings.remove(KEY_OPERATION_ID)
    }

    /**
     * Each did and subscription pair has its own key. For example, did "a:b" with subscription "c"
     * maps to "push.unconfirmed_registration.3:a:b:c".
     */
    override fun hasUnconfirmedRegistration(did: String, subscriptionId: String): Boolean =
        settings.getBoolean(unconfirmedRegistrationKey(did, subscriptionId), false)

    override fun markRegistrationUnconfirmed(did: String, subscriptionId: String) {
        settings.putBoolean(unconfirmedRegistrationKey(did, subscriptionId), true)
    }

    /**
     * Removing the key rather than writing false sends later reads back to the getBoolean default
     * of false.
     */
    override fun clearUnconfirmedRegistration(did: String, subscriptionId: String) {
        settings.remove(unconfirmedRegistrationKey(did, subscriptionId))
    }

    // The did length prefix keeps keys unambiguous when did or subscriptionId contain ':'.
    private fun unconfirmedRegistrationKey(did: String, subscriptionId: String): String =
        "push.unconfirmed_registration.${did.length}:$did:$subscriptionId"

    private companion object {
        const val KEY_DID = "push.pending_revocation_did"
        const val KEY_SUBSCRIPTION_ID = "push.pending_revocation_subscription_id"
        const val KEY_OPERATION_ID = "push.pending_revocation_operation_id"
    }
}
