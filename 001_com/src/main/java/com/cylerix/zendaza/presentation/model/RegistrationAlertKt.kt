/*
 * Turns SIP registration state and connectivity into a user alert, leaving the classification to
 * registrationFailure.
 */
package com.cylerix.zendaza.presentation.model

import com.cylerix.zendaza.domain.model.RegistrationFailure
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.registrationFailure

fun registrationAlert(
    state: SipRegistrationState,
    isOnline: Boolean,
    previous: RegistrationAlert?,
): RegistrationAlert? {
    // While registration is in progress the last alert is returned unchanged, so an Offline alert
    // stays Offline until the attempt settles.
    if (state == SipRegistrationState.Registering) return previous

    return when (registrationFailure(state, isOnline)) {
        null -> null
        RegistrationFailure.Offline -> RegistrationAlert.Offline
        RegistrationFailure.InvalidCredentials -> RegistrationAlert.InvalidCredentials
        RegistrationFailure.Restricted -> RegistrationAlert.BlockedFromNetwork
        RegistrationFailure.Unreachable -> RegistrationAlert.ServerUnreachable
    }
}
