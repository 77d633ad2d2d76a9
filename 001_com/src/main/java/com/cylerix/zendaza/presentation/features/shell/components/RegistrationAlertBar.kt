/*
 * Renders a full-width banner in the error-container colours that shows the localized text for one
 * RegistrationAlert, with a single trailing control. The caller owns the retrying flag and the
 * onRetry action. While retrying is true the banner shows a spinner; otherwise it shows a retry
 * button that invokes onRetry.
 */
package com.cylerix.zendaza.presentation.features.shell.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.model.RegistrationAlert
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.login_error_network_restricted
import zendaza.shared.generated.resources.login_error_server_unreachable
import zendaza.shared.generated.resources.registration_alert_credentials
import zendaza.shared.generated.resources.registration_alert_offline
import zendaza.shared.generated.resources.registration_alert_retry

/**
 * Banner describing a registration alert. While retrying, the retry text button
 * is replaced by a spinner so the user knows "retry" was seen.
 */
@Composable
fun RegistrationAlertBar(
    alert: RegistrationAlert,
    retrying: Boolean,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain, so its settings wrap the outside. The
    // padding is applied after background, so the colour also fills the padded area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.errorContainer)
            .padding(horizontal = Dimens.spaceM, vertical = Dimens.spaceS),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the message whatever width the trailing control leaves, so long text
        // wraps instead of pushing the button or spinner off-screen.
        Text(
            text = stringResource(alert.messageRes()),
            modifier = Modifier
                .weight(1f)
                .padding(end = Dimens.spaceS),
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.bodySmall,
        )
        // The spinner has no click handler, so onRetry cannot fire again until the caller sets
        // retrying back to false.
        if (retrying) {
            // The spinner is sized to the icon dimension and uses the same on-container colour as
            // the text.
            CircularProgressIndicator(
                modifier = Modifier.size(Dimens.Size.icon),
                color = MaterialTheme.colorScheme.onErrorContainer,
                strokeWidth = 2.dp,
            )
        } else {
            TextButton(onClick = onRetry) {
                Text(
                    text = stringResource(Res.string.registration_alert_retry),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

/**
 * This `when` has no else branch, so the compiler requires a branch for every RegistrationAlert
 * value. The last two branches reuse login error strings, so editing those strings also changes
 * this banner.
 */
private fun RegistrationAlert.messageRes(): StringResource = when (this) {
    RegistrationAlert.InvalidCredentials -> Res.string.registration_alert_credentials
    RegistrationAlert.Offline -> Res.string.registration_alert_offline
    RegistrationAlert.BlockedFromNetwork -> Res.string.login_error_network_restricted
    RegistrationAlert.ServerUnreachable -> Res.string.login_error_server_unreachable
}
