package com.cylerix.zendaza.presentation.features.login

/**
 * User-facing login failure kinds. Mapped from domain failures by [toLoginError].
 */
enum class LoginError {
    /** Anything else — no backend detail leaked */
    Generic,

    /** Server rejected the username or password */
    InvalidCredentials,

    /** Network restricted — registration won't work */
    NetworkRestricted,

    /** No network connection on this attempt */
    NoConnection,

    /** The server could not be reached */
    ServerUnreachable,
}
