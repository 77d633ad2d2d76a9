/*
 * Renders the manual SIP credential inputs as stateless fields. Each field displays a value from
 * LoginState and reports every edit back as a LoginIntent, so the caller's state holder owns the
 * text and recomposition shows the new value. A transport selector is added only when
 * platformSipTransports returns more than one option.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.cylerix.zendaza.presentation.components.AppTextField
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginState
import com.cylerix.zendaza.presentation.features.login.platformSipTransports
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.login_hint_sip_domain
import zendaza.shared.generated.resources.login_hint_sip_port
import zendaza.shared.generated.resources.login_hint_sip_username
import zendaza.shared.generated.resources.login_hint_sip_password
import zendaza.shared.generated.resources.login_label_sip_domain
import zendaza.shared.generated.resources.login_label_sip_port
import zendaza.shared.generated.resources.login_label_sip_username
import zendaza.shared.generated.resources.login_label_sip_password

/**
 * Emits its fields one after another with no layout of its own, so their arrangement comes from
 * the container the caller places it in, such as the fields slot of InlineLoginScaffold.
 */
@Composable
internal fun VoiceLoginFields(state: LoginState, onIntent: (LoginIntent) -> Unit) {
    AppTextField(
        value = state.sipUsername,
        onValueChange = { onIntent(LoginIntent.SipUsernameChanged(it)) },
        label = stringResource(Res.string.login_label_sip_username),
        placeholder = stringResource(Res.string.login_hint_sip_username)
    )
    // The password passes through LoginState and SipPasswordChanged exactly like the other fields;
    // only the isPassword flag sets it apart here.
    AppTextField(
        value = state.sipPassword,
        onValueChange = { onIntent(LoginIntent.SipPasswordChanged(it)) },
        label = stringResource(Res.string.login_label_sip_password),
        placeholder = stringResource(Res.string.login_hint_sip_password),
        isPassword = true
    )
    AppTextField(
        value = state.sipDomain,
        onValueChange = { onIntent(LoginIntent.SipDomainChanged(it)) },
        label = stringResource(Res.string.login_label_sip_domain),
        placeholder = stringResource(Res.string.login_hint_sip_domain)
    )
    // The port stays a String in state. KeyboardType.Number is only a keyboard hint, so non-digit
    // text, such as pasted input, can still reach SipPortChanged.
    AppTextField(
        value = state.sipPort,
        onValueChange = { onIntent(LoginIntent.SipPortChanged(it)) },
        label = stringResource(Res.string.login_label_sip_port),
        placeholder = stringResource(Res.string.login_hint_sip_port),
        keyboardType = KeyboardType.Number
    )
    // The transport picker is shown only when the platform offers more than one choice.
    val transports = platformSipTransports()
    // With one transport or none, no picker is drawn and state.transport keeps whatever value
    // LoginState already holds. For example, a list of size 1 fails the check.
    if (transports.size > 1) {
        // TransportField receives the current selection and reports the user's choice as
        // TransportChanged.
        TransportField(transports, state.transport) { onIntent(LoginIntent.TransportChanged(it)) }
    }
}
