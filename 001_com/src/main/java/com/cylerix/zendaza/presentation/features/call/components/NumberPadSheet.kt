/*
 * Collects a phone number in a modal bottom sheet and hands it to the caller. NumberPadSheet keeps
 * the typed text in local state fed from two sources, hardware keys through
 * numberEntryKeyboardShortcuts and Dialpad taps, and both forward each digit to onDigit before
 * appending it. A call pill and a backspace circle, both drawn by the private CircleButton, sit
 * below the pad. Confirming by either the pill or a keyboard commit passes the text to onConfirm
 * and then calls onDismiss, in that order.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign

import com.cylerix.zendaza.presentation.components.Dialpad
import com.cylerix.zendaza.presentation.components.numberEntryKeyboardShortcuts
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_backspace
import zendaza.shared.generated.resources.action_call
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.call_answer
import zendaza.shared.generated.resources.dialer_backspace

/**
 * Bottom-sheet number pad.
 * The caller wires [onDigit] for each entered digit and [onConfirm] to
 * receive the composed number.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NumberPadSheet(
    onDismiss: () -> Unit,
    onConfirm: (number: String) -> Unit,
    onDigit: (String) -> Unit,
) {
    // Starts empty. remember keeps the text across recompositions but not after the sheet leaves
    // composition, so reopening the sheet begins with an empty number.
    var number by remember { mutableStateOf("") }
    // skipPartiallyExpanded opens the sheet straight to full height, so the pad and call button
    // show without dragging.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        // The keyboard handlers mirror the on-screen controls. Backspace uses dropLast(1), which
        // returns an empty string when the number is already empty rather than failing. Commit
        // ignores its argument and acts only on a non-blank number, the same rule that enables the
        // call pill.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = Dimens.spaceXl)
                .numberEntryKeyboardShortcuts(
                    active = true,
                    onDigit = { digit ->
                        onDigit(digit)
                        number += digit
                    },
                    onBackspace = { number = number.dropLast(1) },
                    onCommit = { _ ->
                        if (number.isNotBlank()) {
                            // onConfirm runs before onDismiss so the caller has the number before
                            // the sheet is closed; the call pill uses the same order.
                            onConfirm(number)
                            onDismiss()
                        }
                    },
                    onCancel = onDismiss,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Cancel only dismisses, so the typed number never reaches onConfirm.
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.Start)) { Text(stringResource(Res.string.action_cancel)) }
            // minLines = 1 reserves the row's height while the number is empty, so the pad does
            // not shift when the first digit arrives.
            Text(
                text = number,
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                minLines = 1,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Dimens.spaceM),
            )
            // Dialpad taps take the same path as keyboard digits: onDigit sees the digit first,
            // then it is appended, so "12" plus a tap on 3 gives "123".
            Dialpad(
                onDigit = {
                    onDigit(it)
                    number += it
                },
            )
            Spacer(Modifier.height(Dimens.spaceL))
            // Call pill centered; the backspace circle floats to the right
            // edge without disturbing the pill's position.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = Dimens.spaceXl),
                contentAlignment = Alignment.TopStart,
            ) {
                // Enabled only for a non-blank number; while disabled it is still drawn, faded,
                // and ignores clicks.
                CircleButton(
                    icon = Res.drawable.call_answer,
                    label = stringResource(Res.string.action_call),
                    background = Palette.callPillGreen,
                    contentColor = Palette.white,
                    enabled = number.isNotBlank(),
                    modifier = Modifier.align(Alignment.Center),
                    onClick = {
                        onConfirm(number)
                        onDismiss()
                    },
                )
                // Backspace is only shown once the number has something
                // to delete.
                if (number.isNotEmpty()) {
                    // Each tap removes one trailing character. Once the last one goes the button
                    // leaves the layout, and the call pill stays centred because it is aligned
                    // independently.
                    CircleButton(
                        icon = Res.drawable.dialer_backspace,
                        label = stringResource(Res.string.action_backspace),
                        background = LocalBrandColors.current.controlSurface,
                        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        enabled = true,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        onClick = { number = number.dropLast(1) },
                    )
                }
            }
        }
    }
}

/**
 * enabled both gates clicks and fades the background to 40% alpha; the icon tint stays unchanged.
 */
@Composable
private fun CircleButton(
    icon: DrawableResource,
    label: String,
    background: Color,
    contentColor: Color,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clip comes before background and clickable, so both the fill and the press ripple are
    // bounded by the circle rather than the square bounds.
    Row(
        modifier = modifier
            .size(Dimens.Size.callControlButton)
            .clip(CircleShape)
            .background(if (enabled) background else background.copy(alpha = 0.4f))
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label becomes the icon's content description, the only accessible text the button
        // carries.
        Icon(
            painter = painterResource(icon),
            contentDescription = label,
            tint = contentColor,
            modifier = Modifier.size(Dimens.Size.iconXLarge),
        )
    }
}
