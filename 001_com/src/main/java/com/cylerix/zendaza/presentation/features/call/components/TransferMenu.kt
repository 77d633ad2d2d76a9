/*
 * Shows an elevated menu offering blind transfer, attended transfer or completion of an attended
 * transfer, depending on two caller flags. At most two rows appear, and one integer highlight maps
 * onto them: the blind row is index 0 when present, and the attended row takes the next index. Key
 * handling sits in a preview handler on the column, which needs focus, so focus is requested once
 * on entry when hardware keyboard navigation is on. Every choice is reported through the caller's
 * callbacks.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.components.hardwareKeyboardNavigationEnabled
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_transfer
import zendaza.shared.generated.resources.call_merge
import zendaza.shared.generated.resources.call_transfer
import zendaza.shared.generated.resources.transfer_complete
import zendaza.shared.generated.resources.transfer_mode_attended
import zendaza.shared.generated.resources.transfer_mode_blind

/**
 * In-call blind/attended transfer choice. Up/Down move the highlight, Enter picks the highlighted row and
 * Escape closes the menu; every visible row remains clickable for touch use.
 */
@Composable
fun TransferMenu(
    canCompleteAttended: Boolean,
    canStartTransfer: Boolean,
    onBlind: () -> Unit,
    onAttended: () -> Unit,
    onClose: () -> Unit,
) {
    // -1 means no row is highlighted, so touch users see no selection when hardware keyboard
    // navigation is off.
    var highlightedRow by remember { mutableStateOf(if (hardwareKeyboardNavigationEnabled) 0 else -1) }
    val requester = remember { FocusRequester() }
    // Resets the highlight whenever the set of visible rows changes, so an index of 1 cannot
    // outlive the row it pointed at.
    LaunchedEffect(canStartTransfer, canCompleteAttended) {
        highlightedRow = if (hardwareKeyboardNavigationEnabled) 0 else -1
    }
    LaunchedEffect(Unit) {
        if (hardwareKeyboardNavigationEnabled) {
            // An exception from requestFocus is caught here rather than propagating out of the
            // effect; touch input still works without focus.
            runCatching { requester.requestFocus() }
        }
    }
    Surface(
        shape = RoundedCornerShape(Dimens.Corner.dialog),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 3.dp,
        shadowElevation = 8.dp,
    ) {
        // IntrinsicSize.Max sizes the column to its widest row, and each row fills that width, so
        // highlight backgrounds line up.
        Column(
            Modifier
                .width(IntrinsicSize.Max)
                .focusRequester(requester)
                .focusable()
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    // Returning true consumes the key; unlisted keys return false and pass on to
                    // other handlers.
                    when (event.key) {
                        Key.DirectionDown, Key.DirectionUp -> {
                            // With both rows shown, Up and Down both toggle between the two rows:
                            // 0 becomes 1 and 1 becomes 0. With only the attended row shown, or
                            // starting from -1, the result is 0.
                            highlightedRow = if (canStartTransfer && highlightedRow == 0) 1 else 0
                            true
                        }

                        Key.Enter, Key.NumPadEnter -> {
                            // The blind callback runs only when its row exists and is highlighted.
                            // Any other index, including -1, runs the attended callback if that
                            // row is shown. The key is consumed even when neither row is visible.
                            if (canStartTransfer && highlightedRow == 0) onBlind() else if (canCompleteAttended || canStartTransfer) onAttended()
                            true
                        }

                        Key.Escape -> { onClose(); true }
                        else -> false
                    }
                },
        ) {
            if (canStartTransfer) {
                TransferMenuRow(
                    Res.drawable.call_transfer,
                    "${stringResource(Res.string.transfer_mode_blind)} ${stringResource(Res.string.action_transfer)}",
                    highlightedRow == 0,
                    onBlind,
                )
            }
            // The same row starts or completes an attended transfer; its label switches to the
            // completion text when canCompleteAttended is true.
            if (canCompleteAttended || canStartTransfer) {
                TransferMenuRow(
                    Res.drawable.call_merge,
                    if (canCompleteAttended) stringResource(Res.string.transfer_complete)
                    else "${stringResource(Res.string.transfer_mode_attended)} ${stringResource(Res.string.action_transfer)}",
                    highlightedRow == if (canStartTransfer) 1 else 0,
                    onAttended,
                )
            }
        }
    }
}

/**
 * Applying clickable before padding makes the whole padded area respond to taps, while the
 * highlighted flag only swaps the background colour.
 */
@Composable
private fun TransferMenuRow(icon: DrawableResource, text: String, highlighted: Boolean, onClick: () -> Unit) = Row(
    Modifier
        .fillMaxWidth()
        .background(if (highlighted) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface)
        .clickable(role = Role.Button, onClick = onClick)
        .padding(horizontal = Dimens.spaceL, vertical = Dimens.spaceM),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The icon has no content description because the row's text already labels the action.
    Icon(
        painterResource(icon),
        contentDescription = null,
        Modifier.size(Dimens.Size.iconMedium),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    Spacer(Modifier.width(Dimens.spaceM))
    Text(text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
}
