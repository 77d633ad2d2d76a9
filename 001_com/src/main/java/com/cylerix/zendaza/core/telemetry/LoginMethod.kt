package com.cylerix.zendaza.core.telemetry

// How a login attempt entered credentials, as a closed set.
enum class LoginMethod {
    /**
     * A when over LoginMethod without else must cover both values.
     */
    Password,
    QrCode,
}
