/*
 * Renders the login screen as one vertically scrolling column of heading, subtitle, login-type
 * tabs, mode-specific credential fields, remember-me toggle, optional error and sign-in button. It
 * keeps no state: everything is read from LoginState and each user action is sent as a LoginIntent
 * through onIntent, so changes show only once the caller passes back a new state.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import com.cylerix.zendaza.presentation.components.PrimaryButton
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginState
import com.cylerix.zendaza.presentation.theme.Dimens

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_sign_in
import zendaza.shared.generated.resources.login_subtitle

@Composable
fun LoginForm(state: LoginState, onIntent: (LoginIntent) -> Unit) {
    // Because spacedBy puts spaceM between every child, the Spacer boxes add to that gap rather
    // than replace it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Dimens.spaceM),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceM),
    ) {
        Spacer(Dimens.spaceL)
        Text(
            text = stringResource(Res.string.action_sign_in),
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(
            text = stringResource(Res.string.login_subtitle),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // Tab selection is not applied here; it goes out as LoginTypeChanged and comes back
        // through state.loginType.
        LoginTypeTabs(
            selected = state.loginType,
            onSelect = { onIntent(LoginIntent.LoginTypeChanged(it)) },
        )

        // The two flags are independent, so zero, one or both field groups may show.
        if (state.showsSipFields) VoiceLoginFields(state, onIntent)
        if (state.showsSmsFields) SmsLoginFields(state, onIntent)

        RememberMeRow(
            checked = state.rememberMe,
            onToggle = { onIntent(LoginIntent.RememberMeToggled) },
        )

        // This row is shown only while error is non-null.
        state.error?.let {
            Text(
                text = loginErrorMessage(it),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.error,
            )
        }

        Spacer(Dimens.spaceXs)
        // Disabled while loading, so repeated taps cannot send another Submit.
        PrimaryButton(
            text = stringResource(Res.string.action_sign_in),
            onClick = { onIntent(LoginIntent.Submit) },
            enabled = !state.isLoading,
        )
        Spacer(Dimens.spaceM)
    }
}

/**
 * An empty Box of the given height; inside this file it is used in place of the Compose Spacer.
 */
@Composable
private fun Spacer(height: Dp) = androidx.compose.foundation.layout.Box(Modifier.height(height))
