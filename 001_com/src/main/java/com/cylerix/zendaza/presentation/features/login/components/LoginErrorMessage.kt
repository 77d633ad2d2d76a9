/*
 * Maps each LoginError case to its localized string resource, so the wording of every login
 * failure lives in the resource files.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.runtime.Composable
import com.cylerix.zendaza.presentation.features.login.LoginError
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.login_error_generic
import zendaza.shared.generated.resources.login_error_invalid_credentials
import zendaza.shared.generated.resources.login_error_network_restricted
import zendaza.shared.generated.resources.login_error_no_connection
import zendaza.shared.generated.resources.login_error_server_unreachable

/** The user-facing text for a login failure kind. */
@Composable
internal fun loginErrorMessage(error: LoginError): String = when (error) {
    // Because this when is the function's expression with no else branch, it must cover every
    // LoginError case; adding a case to LoginError stops compiling until it gets a message here.
    LoginError.Generic -> stringResource(Res.string.login_error_generic)
    LoginError.InvalidCredentials -> stringResource(Res.string.login_error_invalid_credentials)
    LoginError.NetworkRestricted -> stringResource(Res.string.login_error_network_restricted)
    LoginError.NoConnection -> stringResource(Res.string.login_error_no_connection)
    LoginError.ServerUnreachable -> stringResource(Res.string.login_error_server_unreachable)
}
