package com.cylerix.zendaza.data.remote

/**
 * A delivery failure's meaning — see [classifyDeliveryFailure] for how each
 * verdict is chosen.
 */
internal enum class DeliveryVerdict {
    /**
     * Only a connect timeout yields this; other network errors become Unconfirmed.
     */
    NotStarted,
    PreparationFailed,
    Refused,
    Unconfirmed,
}
