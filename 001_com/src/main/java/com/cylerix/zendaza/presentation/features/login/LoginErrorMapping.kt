/*
 * Translates domain registration results into the LoginError kinds shown on the login screen. The
 * failure mapping always yields an error, but the outcome mapping returns null when registration
 * succeeded, so callers must treat null as success.
 */
package com.cylerix.zendaza.presentation.features.login

import com.cylerix.zendaza.domain.model.RegistrationFailure
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase

/** Domain registration failure -> login error kind (null maps to Generic). */
fun RegistrationFailure?.toLoginError(): LoginError = when (this) {
    // A missing failure falls back to Generic rather than throwing.
    null -> LoginError.Generic
    RegistrationFailure.Offline -> LoginError.NoConnection
    RegistrationFailure.InvalidCredentials -> LoginError.InvalidCredentials
    RegistrationFailure.Restricted -> LoginError.NetworkRestricted
    RegistrationFailure.Unreachable -> LoginError.ServerUnreachable
}

/** Registration outcome -> login error kind; Registered -> null (success). */
fun VerifyVoiceRegistrationUseCase.Outcome.toLoginError(): LoginError? = when (this) {
    VerifyVoiceRegistrationUseCase.Outcome.Registered -> null
    VerifyVoiceRegistrationUseCase.Outcome.InvalidCredentials -> LoginError.InvalidCredentials
    VerifyVoiceRegistrationUseCase.Outcome.NetworkRestricted -> LoginError.NetworkRestricted
    VerifyVoiceRegistrationUseCase.Outcome.NoConnection -> LoginError.NoConnection
    VerifyVoiceRegistrationUseCase.Outcome.ServerUnreachable -> LoginError.ServerUnreachable
    // Failed carries no detail, so it maps to Generic, the same as an unknown failure.
    VerifyVoiceRegistrationUseCase.Outcome.Failed -> LoginError.Generic
}
