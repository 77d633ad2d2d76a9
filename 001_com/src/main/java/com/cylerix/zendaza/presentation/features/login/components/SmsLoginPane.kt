/*
 * Renders an inline sign-in pane and its locked placeholder for a login screen driven by
 * LoginState and LoginIntent. SmsLoginPaneContent maps the state onto InlineLoginScaffold. The
 * scaffold lays out the title, subtitle, caller-supplied fields, an optional error, the sign-in
 * button and an optional footer in a scrollable column. Submitting only emits LoginIntent.Submit.
 * The outcome returns as new state, whose isLoading and error fields drive the overlay, the button
 * and the error message.
 */
package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import com.cylerix.zendaza.presentation.components.LoadingOverlay
import com.cylerix.zendaza.presentation.components.PrimaryButton
import com.cylerix.zendaza.presentation.features.login.LoginError
import com.cylerix.zendaza.presentation.features.login.LoginIntent
import com.cylerix.zendaza.presentation.features.login.LoginState
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_sign_in
import zendaza.shared.generated.resources.inline_login_messages_locked
import zendaza.shared.generated.resources.inline_login_messages_subtitle
import zendaza.shared.generated.resources.inline_login_messages_title
import zendaza.shared.generated.resources.login_signing_in

@Composable
fun SmsLoginPaneContent(state: LoginState, onIntent: (LoginIntent) -> Unit) {
    // No footer is passed, so the scaffold's footer slot stays empty; the inputs come from
    // SmsLoginFields, which receives the same state and onIntent.
    InlineLoginScaffold(
        title = stringResource(Res.string.inline_login_messages_title),
        subtitle = stringResource(Res.string.inline_login_messages_subtitle),
        isLoading = state.isLoading,
        error = state.error,
        onSubmit = { onIntent(LoginIntent.Submit) },
        fields = { SmsLoginFields(state, onIntent) },
    )
}

@Composable
fun SmsLoginLocked(onSignIn: () -> Unit) {
    // Reuses the pane's subtitle but swaps the title for the locked message; the button calls
    // onSignIn directly instead of dispatching a LoginIntent.
    ServiceLockedPlaceholder(
        title = stringResource(Res.string.inline_login_messages_locked),
        subtitle = stringResource(Res.string.inline_login_messages_subtitle),
        actionLabel = stringResource(Res.string.action_sign_in),
        onAction = onSignIn,
    )
}

@Composable
fun InlineLoginScaffold(
    title: String,
    subtitle: String,
    isLoading: Boolean,
    error: LoginError?,
    onSubmit: () -> Unit,
    fields: @Composable () -> Unit,
    footer: (@Composable () -> Unit)? = null,
) {
    // Captured here so the tap handler below can clear focus, for example dropping the cursor from
    // a field when the user taps empty space in the form.
    val focusManager = LocalFocusManager.current

    Surface(modifier = androidx.compose.ui.Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(modifier = androidx.compose.ui.Modifier.fillMaxSize()) {
            // pointerInput keyed on Unit keeps one tap detector for the composable's lifetime
            // rather than restarting it on recomposition, so the focusManager it captured at first
            // composition is the one used.
            Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
                    .verticalScroll(rememberScrollState())
                    .padding(Dimens.spaceL),
                verticalArrangement = Arrangement.spacedBy(Dimens.spaceM),
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )

                fields()

                // The message appears only while error is non-null, placed between the fields and
                // the button, with its text chosen by loginErrorMessage.
                if (error != null) {
                    Text(
                        text = loginErrorMessage(error),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // Disabled while isLoading, so a second Submit cannot be sent while an attempt is
                // pending.
                PrimaryButton(
                    text = stringResource(Res.string.action_sign_in),
                    onClick = onSubmit,
                    enabled = !isLoading,
                )

                // A null footer draws nothing, which leaves the button as the last item.
                footer?.invoke()
            }

            // Drawn after the Column inside the same Box, so the overlay stacks on top of the
            // whole form only while loading.
            if (isLoading) {
                LoadingOverlay(message = stringResource(Res.string.login_signing_in))
            }
        }
    }
}
