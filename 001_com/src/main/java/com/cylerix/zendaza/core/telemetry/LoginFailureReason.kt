package com.cylerix.zendaza.core.telemetry

// Why a login attempt failed, as a closed set.
enum class LoginFailureReason {
    /**
     * Neither toLoginFailureReason mapping ever produces InvalidCode or InvalidDomain.
     */
    InvalidCode,
    InvalidDomain,
    Credentials,
    NetworkOffline,
    NetworkRestricted,
    ServerUnreachable,
    Unknown,
}
