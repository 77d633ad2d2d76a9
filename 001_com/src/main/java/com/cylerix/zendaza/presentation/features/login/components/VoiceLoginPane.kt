/*
 * Builds the Voice service's login panes on shared scaffolds. The active pane passes LoginState
 * into InlineLoginScaffold, sends submits and field edits through onIntent, and lets
 * VoiceLoginFields render the inputs. The locked variant shows ServiceLockedPlaceholder and passes
 * control to onSignIn.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.cylerix.zendaza.core.media.qrScannerSupported
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginState
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_scan_qr
import zendaza.shared.generated.resources.action_sign_in
import zendaza.shared.generated.resources.inline_login_voice_locked
import zendaza.shared.generated.resources.inline_login_voice_subtitle
import zendaza.shared.generated.resources.inline_login_voice_title

/**
 * The Voice service pane: manual SIP fields, plus a QR scanner button where scanning
 * is supported.
 */
@Composable
fun VoiceLoginPaneContent(
    state: LoginState,
    onIntent: (LoginIntent) -> Unit,
    onOpenScanner: () -> Unit
) {
    // isLoading and error are read straight from state, so progress and failure display depend on
    // the intent handler updating LoginState after Submit.
    InlineLoginScaffold(
        title = stringResource(Res.string.inline_login_voice_title),
        subtitle = stringResource(Res.string.inline_login_voice_subtitle),
        isLoading = state.isLoading,
        error = state.error,
        onSubmit = { onIntent(LoginIntent.Submit) },
        fields = { VoiceLoginFields(state, onIntent) },
        footer = if (qrScannerSupported) {
            { TextButton(onClick = onOpenScanner) { Text(stringResource(Res.string.action_scan_qr)) } }
        } else {
            // When qrScannerSupported is false, the footer is null, so no scan button is shown and
            // onOpenScanner is never invoked.
            null
        }
    )
}

/** Locked Voice pane, prompting the user to sign in. */
@Composable
fun VoiceLoginLocked(onSignIn: () -> Unit) {
    // Uses the same subtitle resource as the active pane, so both Voice panes show identical
    // subtitle text.
    ServiceLockedPlaceholder(
        title = stringResource(Res.string.inline_login_voice_locked),
        subtitle = stringResource(Res.string.inline_login_voice_subtitle),
        actionLabel = stringResource(Res.string.action_sign_in),
        onAction = onSignIn
    )
}
