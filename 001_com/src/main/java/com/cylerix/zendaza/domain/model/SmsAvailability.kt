package com.cylerix.zendaza.domain.model

/** Availability of messaging on this account. */
enum class SmsAvailability {
    /**
     * Messaging stays unusable until the user logs in.
     */
    RequiresLogin,
    Available,
}
