package com.cylerix.zendaza.domain.model

/** Domain-level reasons an account registration may fail. */
enum class RegistrationFailure {
    Offline,
    InvalidCredentials,
    Restricted,
    Unreachable,
}

/** Maps a registration state plus current connectivity to a failure. */
fun registrationFailure(
    state: SipRegistrationState?,
    isOnline: Boolean,
): RegistrationFailure? = when {
    // A known non-failure state yields null, while a null state falls through and is reported as
    // Offline or Unreachable.
    state?.isFailure == false -> null
    // Offline is checked first, so it masks AuthFailed and NetworkRestricted here.
    !isOnline -> RegistrationFailure.Offline
    state == SipRegistrationState.AuthFailed -> RegistrationFailure.InvalidCredentials
    state == SipRegistrationState.NetworkRestricted -> RegistrationFailure.Restricted
    else -> RegistrationFailure.Unreachable
}

/**
 * Maps the result of a registration attempt; credential and restriction
 * failures are reported even when offline.
 */
fun registrationAttemptFailure(
    state: SipRegistrationState?,
    isOnline: Boolean,
): RegistrationFailure? = when (state) {
    SipRegistrationState.AuthFailed -> RegistrationFailure.InvalidCredentials
    SipRegistrationState.NetworkRestricted -> RegistrationFailure.Restricted
    else -> registrationFailure(state, isOnline)
}

/**
 * Errors other than network and credential exceptions yield null.
 */
fun loginFailure(error: Throwable, isOnline: Boolean): RegistrationFailure? = when (error) {
    is NetworkOfflineException,
    is NetworkUnreachableException,
    -> if (isOnline) RegistrationFailure.Unreachable else RegistrationFailure.Offline
    is InvalidCredentialsException -> RegistrationFailure.InvalidCredentials
    else -> null
}
