package com.cylerix.zendaza.data.local

/** A push revocation still to be completed for a DID and optional subscription. */
data class PendingPushRevocation(
    val did: String,
    val subscriptionId: String?,
    val operationId: String = "",
)
