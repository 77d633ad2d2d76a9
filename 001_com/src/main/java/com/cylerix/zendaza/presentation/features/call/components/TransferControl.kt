package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.presentation.components.CallControlButton
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_transfer
import zendaza.shared.generated.resources.call_transfer
import zendaza.shared.generated.resources.call_transfer_in_progress

/**
 * Call-control transfer dial with a two-option menu and a dialpad.
 *
 * Tapping the TRANSFER trigger opens a small menu with
 * **Blind transfer** and **Attended transfer** options. Selecting blind opens
 * the transfer [NumberPadSheet] in blind mode (dial target, execute
 * immediately); selecting attended opens the same dialpad in attended mode
 * (dial consult target → place consult call). Cancel dismisses.
 *
 * When [canCompleteAttended], choosing the attended option calls
 * [onCompleteAttended] instead of opening the dialpad.
 */
@Composable
fun TransferControl(
    onTransfer: (String, TransferMode) -> Unit,
    onLocalTone: (String) -> Unit,
    modifier: Modifier = Modifier,
    canCompleteAttended: Boolean = false,
    canStartTransfer: Boolean = true,
    onCompleteAttended: () -> Unit = {},
    openRequests: Int = 0,
    enabled: Boolean = true
) {
    var popoverVisible by remember { mutableStateOf(false) }

    // null = picker closed; otherwise show the dialpad in that mode.
    var keypadMode: TransferMode? by remember { mutableStateOf<TransferMode?>(null) }

    // Gap between the trigger and its popover, in pixels.
    val gapPx = with(LocalDensity.current) { Dimens.spaceXs.roundToPx() }
    // The menu can open when only completing an attended transfer is possible, even if starting a
    // new one is not.
    val canOpen = enabled && (canStartTransfer || canCompleteAttended)

    // Each new open request reopens the popover when it can be opened.
    LaunchedEffect(openRequests) {
        // openRequests works as a counter: each new value reruns this effect, zero means no
        // request, and a repeated value does nothing.
        if (openRequests > 0 && canOpen) popoverVisible = true
    }
    // If capability state changes while a transient action panel is open,
    // close whatever is no longer available.
    LaunchedEffect(canOpen, canStartTransfer, enabled) {
        if (!canOpen) popoverVisible = false
        // The dialpad needs both enabled and canStartTransfer; a change in canCompleteAttended
        // leaves it open.
        if (!enabled || !canStartTransfer) keypadMode = null
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Shown as active while the popover is open or while a transfer is in progress.
        CallControlButton(
            stringResource(
                if (enabled) Res.string.action_transfer
                else Res.string.call_transfer_in_progress
            ),
            popoverVisible || !enabled,
            { popoverVisible = true },
            icon = Res.drawable.call_transfer,
            enabled = canOpen
        )
        // canOpen is checked again so the popover vanishes as soon as capability drops, without
        // waiting for the effect to reset popoverVisible.
        if (popoverVisible && canOpen) {
            // Keyed on gapPx so the provider is rebuilt only when density changes the gap.
            val provider = remember(gapPx) { AbovePopupPositionProvider(gapPx) }
            Popup(
                popupPositionProvider = provider,
                onDismissRequest = { popoverVisible = false },
                properties = PopupProperties(focusable = true),
            ) {
                TransferMenu(
                    canCompleteAttended = canCompleteAttended,
                    canStartTransfer = canStartTransfer,
                    onBlind = {
                        popoverVisible = false
                        keypadMode = TransferMode.BLIND
                    },
                    onAttended = {
                        popoverVisible = false
                        if (canCompleteAttended) onCompleteAttended()
                        else keypadMode = TransferMode.ATTENDED
                    },
                    onClose = { popoverVisible = false },
                )
            }
        }
    }

    // The guard hides a stale mode in the same frame, before the effect below clears it. Attended
    // completion never reaches the dialpad, so this is the only path that calls onTransfer.
    keypadMode?.takeIf { enabled && canStartTransfer }?.let { mode ->
        NumberPadSheet(
            onDismiss = { keypadMode = null },
            onConfirm = { number -> onTransfer(number, mode) },
            onDigit = onLocalTone,
        )
    }
}
