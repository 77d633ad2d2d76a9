/*
 * Binds two text fields to the SMS username and password in LoginState; each edit goes out as an
 * intent, and a field shows new text only after whoever handles intents puts it into a new state,
 * so a dropped intent leaves the field unchanged.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.runtime.Composable
import com.cylerix.zendaza.presentation.components.AppTextField
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginState
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.login_hint_password
import zendaza.shared.generated.resources.login_hint_username
import zendaza.shared.generated.resources.login_label_password
import zendaza.shared.generated.resources.login_label_username

/**
 * Stateless, like [VoiceLoginFields]: each field shows its value from LoginState and reports every
 * edit as an intent carrying the whole new text.
 */
@Composable
internal fun SmsLoginFields(state: LoginState, onIntent: (LoginIntent) -> Unit) {
    AppTextField(
        value = state.smsUsername,
        onValueChange = { onIntent(LoginIntent.SmsUsernameChanged(it)) },
        label = stringResource(Res.string.login_label_username),
        placeholder = stringResource(Res.string.login_hint_username)
    )
    // This field differs from the username field only by isPassword, which masks the display;
    // SmsPasswordChanged still carries the typed text as it is.
    AppTextField(
        value = state.smsPassword,
        onValueChange = { onIntent(LoginIntent.SmsPasswordChanged(it)) },
        label = stringResource(Res.string.login_label_password),
        placeholder = stringResource(Res.string.login_hint_password),
        isPassword = true
    )
}
