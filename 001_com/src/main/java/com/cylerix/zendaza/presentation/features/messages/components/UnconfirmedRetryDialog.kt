/*
 * Shows a two-button confirmation for resending a message whose delivery is unknown; it holds no
 * visibility state, so the caller decides when it is shown and hides it from either callback.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.message_retry_unconfirmed_body
import zendaza.shared.generated.resources.message_retry_unconfirmed_cancel
import zendaza.shared.generated.resources.message_retry_unconfirmed_confirm
import zendaza.shared.generated.resources.message_retry_unconfirmed_title

/**
 * Asks before re-sending a message whose delivery is unknown, since it may already have arrived.
 */
@Composable
fun UnconfirmedRetryDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside or pressing back calls onDismiss, the same callback as the cancel button, so
    // every way out except the confirm button reaches the caller as one dismissal.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(Res.string.message_retry_unconfirmed_title)) },
        text = { Text(stringResource(Res.string.message_retry_unconfirmed_body)) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(stringResource(Res.string.message_retry_unconfirmed_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(Res.string.message_retry_unconfirmed_cancel))
            }
        },
    )
}
