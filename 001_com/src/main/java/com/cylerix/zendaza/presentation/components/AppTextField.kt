/*
 * Draws a full-width outlined text field with an optional label above it and optional supporting
 * text below it, all styled from the app theme. The caller owns the text through value and
 * onValueChange. The field itself keeps only one piece of state, whether a password is being
 * shown. Caller-supplied focus requesters link fields into a chain that Tab, Shift+Tab and the
 * keyboard's Next action follow. The Done action clears focus and then runs the caller's callback.
 */
package com.cylerix.zendaza.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_hide
import zendaza.shared.generated.resources.action_show
import zendaza.shared.generated.resources.password_hide
import zendaza.shared.generated.resources.password_show

/**
 * The caller's modifier goes on the outer Column, while the inner field gets its own modifier
 * built below. A password field always uses the password keyboard type and ignores keyboardType.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    isPassword: Boolean = false,
    singleLine: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    isError: Boolean = false,
    supportingText: String? = null,
    imeAction: ImeAction = ImeAction.Default,
    onImeDone: (() -> Unit)? = null,
    /** Requester attached to this text field. */
    focusRequester: FocusRequester? = null,
    /** Focus that Tab / ImeAction.Next moves to. */
    nextFocusRequester: FocusRequester? = null,
    /** Focus that Shift+Tab moves to. */
    previousFocusRequester: FocusRequester? = null,
) {
    // This state is remembered for this composition only and starts hidden, so a password is
    // masked again whenever the field re-enters composition. Only the trailing icon button changes
    // it.
    var isVisible by remember { mutableStateOf(false) }
    // The field is masked only while it is a password and not revealed, so a non-password field is
    // never masked.
    val isMaskedField = isPassword && !isVisible
    val focusManager = LocalFocusManager.current

    // Each step is added only when its requester is non-null. A null requester leaves focus
    // handling to Compose's defaults.
    val baseModifier = Modifier
        .fillMaxWidth()
        .let { if (focusRequester != null) it.focusRequester(focusRequester) else it }
        .let { if (nextFocusRequester != null) it.focusProperties { next = nextFocusRequester } else it }
        .onPreviewKeyEvent { event ->
            if (event.type == KeyEventType.KeyDown && event.key == Key.Tab) {
                // Tab moves forward and Shift+Tab moves back. For example, with only
                // nextFocusRequester set, Shift+Tab finds a null target and nothing is focused
                // here.
                val target = if (event.isShiftPressed) previousFocusRequester else nextFocusRequester
                target?.requestFocus()
                // The key event is consumed only when a target was found. Otherwise it passes on
                // to other handlers. Key releases are never consumed.
                target != null
            } else {
                false
            }
        }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is drawn as a separate Text above the field rather than in the field's label
        // slot, so it stays in place when the field gains focus.
        label?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                modifier = Modifier.padding(bottom = Dimens.spaceXs)
            )
        }
        // ImeAction.Next focuses nextFocusRequester and does nothing if it is null. Done clears
        // focus first and then calls onImeDone, so the callback runs after the field has lost
        // focus.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = baseModifier,
            placeholder = placeholder?.let {
                {
                    // The placeholder lambda exists only when placeholder is non-null, so a null
                    // placeholder leaves the slot empty.
                    Text(
                        text = it,
                        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Light)
                    )
                }
            },
            shape = RoundedCornerShape(Dimens.Corner.medium),
            supportingText = supportingText?.let { {
                // Passing null for supportingText removes the slot entirely, so no empty line is
                // reserved below the field.
                Text(
                    text = supportingText,
                    style = MaterialTheme.typography.labelSmall
                )
            } },
            isError = isError,
            visualTransformation = if (isMaskedField) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(
                keyboardType = if (isPassword) KeyboardType.Password else keyboardType,
                imeAction = imeAction,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    onImeDone?.invoke()
                },
                onNext = { nextFocusRequester?.requestFocus() },
            ),
            singleLine = singleLine,
            trailingIcon = if (isPassword) {
                {
                    // Each tap flips visibility, which switches both the mask and this icon. A
                    // shown password displays the hide icon with the hide description.
                    IconButton(onClick = { isVisible = !isVisible }) {
                        Icon(
                            modifier = Modifier.size(Dimens.Size.iconMedium),
                            painter = painterResource(if (isVisible) Res.drawable.password_hide else Res.drawable.password_show),
                            contentDescription = stringResource(if (isVisible) Res.string.action_hide else Res.string.action_show),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            } else {
                // Non-password fields get no trailing icon at all.
                null
            },
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = LocalBrandColors.current.inputFocusBorder,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                focusedPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
                unfocusedPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        )
    }
}
