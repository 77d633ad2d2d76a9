package com.cylerix.zendaza.presentation.features.qrscanner

import com.cylerix.zendaza.domain.model.RegistrationFailure
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase
import org.jetbrains.compose.resources.StringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.login_error_network_restricted
import zendaza.shared.generated.resources.login_error_no_connection
import zendaza.shared.generated.resources.login_error_server_unreachable
import zendaza.shared.generated.resources.qr_error_login_failed

/**
 * Maps the QR-login SIP registration failures to user-facing messages.
 * [RegistrationFailure.InvalidCredentials] and `null` both get the generic login-failed message.
 */
internal fun RegistrationFailure?.toLoginMessage(): StringResource = when (this) {
    // The when has no else branch, so adding a RegistrationFailure value fails to compile until it
    // is mapped here.
    RegistrationFailure.Offline -> Res.string.login_error_no_connection
    RegistrationFailure.InvalidCredentials -> Res.string.qr_error_login_failed
    RegistrationFailure.Restricted -> Res.string.login_error_network_restricted
    RegistrationFailure.Unreachable -> Res.string.login_error_server_unreachable
    null -> Res.string.qr_error_login_failed
}

/**
 * Maps the SIP-over-SMS confirmation outcome to a user-facing message, or null when the user is
 * registered (no message needed). Uses the same login copy as a direct QR login.
 */
internal fun VerifyVoiceRegistrationUseCase.Outcome.toMessage(): StringResource? = when (this) {
    // Null here means success, so callers must not treat a null message as a lookup failure.
    VerifyVoiceRegistrationUseCase.Outcome.Registered -> null
    VerifyVoiceRegistrationUseCase.Outcome.NoConnection -> Res.string.login_error_no_connection
    VerifyVoiceRegistrationUseCase.Outcome.NetworkRestricted -> Res.string.login_error_network_restricted
    VerifyVoiceRegistrationUseCase.Outcome.ServerUnreachable -> Res.string.login_error_server_unreachable
    // Bad credentials and unspecified failures show the same text, matching the direct QR login
    // path.
    VerifyVoiceRegistrationUseCase.Outcome.InvalidCredentials,
    VerifyVoiceRegistrationUseCase.Outcome.Failed -> Res.string.qr_error_login_failed
}
