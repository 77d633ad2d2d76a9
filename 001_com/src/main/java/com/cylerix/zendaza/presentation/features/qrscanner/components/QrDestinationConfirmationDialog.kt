/*
 * Shows a confirmation dialog for a scanned destination and turns the user's answer into a scanner
 * intent. Confirming sends ConfirmDestination, while cancelling or dismissing sends
 * DismissDestination. The dialog draws nothing unless the state is in the Confirming phase and
 * holds a destination.
 */
package com.cylerix.zendaza.presentation.features.qrscanner.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.qr_confirm_action
import zendaza.shared.generated.resources.qr_confirm_message
import zendaza.shared.generated.resources.qr_confirm_title
import com.cylerix.zendaza.presentation.components.ConfirmDialog
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerIntent
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerState
import com.cylerix.zendaza.presentation.features.qrscanner.ScanStatus

@Composable
internal fun QrDestinationConfirmationDialog(
    state: QrScannerState,
    onIntent: (QrScannerIntent) -> Unit,
) {
    // Any other status removes the dialog from composition.
    if (state.status != ScanStatus.Confirming) return
    // A null destination also shows nothing, so the message always has a value to format.
    val destination = state.destination ?: return
    ConfirmDialog(
        title = stringResource(Res.string.qr_confirm_title),
        message = stringResource(Res.string.qr_confirm_message, destination),
        confirmText = stringResource(Res.string.qr_confirm_action),
        cancelText = stringResource(Res.string.action_cancel),
        onConfirm = remember(onIntent) { { onIntent(QrScannerIntent.ConfirmDestination) } },
        onDismiss = remember(onIntent) { { onIntent(QrScannerIntent.DismissDestination) } },
    )
}
