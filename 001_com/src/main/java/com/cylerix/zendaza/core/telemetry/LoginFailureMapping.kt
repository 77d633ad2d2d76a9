package com.cylerix.zendaza.core.telemetry

import com.cylerix.zendaza.domain.model.RegistrationFailure
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase

// Maps the domain registration failure to the closed diagnostics reason. A null cause
// maps to Unknown.
fun RegistrationFailure?.toLoginFailureReason(): LoginFailureReason = when (this) {
    null -> LoginFailureReason.Unknown
    // With no else branch, a new RegistrationFailure must be mapped here before this compiles.
    RegistrationFailure.Offline -> LoginFailureReason.NetworkOffline
    RegistrationFailure.InvalidCredentials -> LoginFailureReason.Credentials
    RegistrationFailure.Restricted -> LoginFailureReason.NetworkRestricted
    RegistrationFailure.Unreachable -> LoginFailureReason.ServerUnreachable
}

// Maps a voice registration verification outcome to the closed diagnostics reason.
// Outcomes without a matching reason map to Unknown.
fun VerifyVoiceRegistrationUseCase.Outcome.toLoginFailureReason(): LoginFailureReason = when (this) {
    // Registered is not a failure, but the when must stay exhaustive, so it falls back to Unknown.
    VerifyVoiceRegistrationUseCase.Outcome.Registered -> LoginFailureReason.Unknown
    VerifyVoiceRegistrationUseCase.Outcome.InvalidCredentials -> LoginFailureReason.Credentials
    VerifyVoiceRegistrationUseCase.Outcome.NetworkRestricted -> LoginFailureReason.NetworkRestricted
    VerifyVoiceRegistrationUseCase.Outcome.NoConnection -> LoginFailureReason.NetworkOffline
    VerifyVoiceRegistrationUseCase.Outcome.ServerUnreachable -> LoginFailureReason.ServerUnreachable
    // Failed names no specific cause, so it also maps to Unknown.
    VerifyVoiceRegistrationUseCase.Outcome.Failed -> LoginFailureReason.Unknown
}
