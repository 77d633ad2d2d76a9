package com.cylerix.zendaza.core.push

/** Desktop has no push SDK, so there's no subscription id; a no-op toggle. */
internal fun currentPushSubscriptionId(): String? = null

/**
 * Either value is accepted; the choice is not recorded anywhere.
 */
internal fun setPushOptedIn(optedIn: Boolean) {
    // No-op on Desktop — no SDK to gate.
}
