package com.cylerix.zendaza.domain.model

/**
 * Registration lifecycle of the SIP account.
 */
enum class SipRegistrationState {
    NotRegistered,
    Registering,
    Registered,
    Failed,
    /** REGISTER was rejected with 401 or 404. */
    AuthFailed,
    /** REGISTER failed with any other status code. */
    NetworkFailed,
    /** REGISTER was rejected with 403. */
    NetworkRestricted;

    /**
     * Lists each failure state explicitly, so a new failure state must be added here too.
     */
    val isFailure: Boolean
        get() = this == Failed || this == AuthFailed || this == NetworkFailed || this == NetworkRestricted

    companion object {
        /**
         * Map a REGISTER final-response status code to a specific failure state.
         */
        fun fromRegisterFailureCode(code: Int): SipRegistrationState = when (code) {
            // Any other code, even a non-error one, falls through to NetworkFailed.
            401, 404 -> AuthFailed
            403 -> NetworkRestricted
            else -> NetworkFailed
        }
    }
}
