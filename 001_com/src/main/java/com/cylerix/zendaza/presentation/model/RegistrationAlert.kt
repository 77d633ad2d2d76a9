/*
 * Registration problems shown to the user, derived by registrationAlert from state and
 * connectivity.
 */
package com.cylerix.zendaza.presentation.model

enum class RegistrationAlert {
    InvalidCredentials,
    Offline,
    BlockedFromNetwork,
    ServerUnreachable,
}
