/*
 * Renders a small status line under a message while it is pending, sending or failed, and renders
 * nothing once it is sent or has no delivery status. The label comes from statusLabel, while
 * isFailed separately picks the error colour and adds a retry button that hands the message id
 * back to the caller through onRetry.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.OutboxStatus
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_retry
import zendaza.shared.generated.resources.message_status_failed
import zendaza.shared.generated.resources.message_status_pending
import zendaza.shared.generated.resources.message_status_sending
import zendaza.shared.generated.resources.message_status_unconfirmed

@Composable
fun MessageDeliveryStatus(
    message: Message,
    onRetry: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning here emits no UI at all, so a sent message or one with a null deliveryStatus takes
    // up no space in the layout.
    val label = message.statusLabel() ?: return
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceXxs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(label),
            color = if (message.isFailed) Palette.error else Palette.hint,
            style = MaterialTheme.typography.labelSmall,
        )
        // Both the colour above and this button depend on Failed alone, so a failure with
        // DeliveryUnknown still shows in the error colour with a retry button; only its label text
        // differs.
        if (message.isFailed) {
            // The button is held to at least the touch-target size in both dimensions, with no
            // vertical padding, so the row stays compact.
            TextButton(
                onClick = { onRetry(message.id) },
                modifier = Modifier
                    .sizeIn(
                        minWidth = Dimens.Size.touchTarget,
                        minHeight = Dimens.Size.touchTarget,
                    ),
                contentPadding = PaddingValues(horizontal = Dimens.spaceXs, vertical = 0.dp),
            ) {
                Text(
                    text = stringResource(Res.string.action_retry),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

private val Message.isFailed: Boolean
    get() = deliveryStatus == OutboxStatus.Failed

private fun Message.statusLabel(): StringResource? = when (deliveryStatus) {
    null, OutboxStatus.Sent -> null
    OutboxStatus.Pending -> Res.string.message_status_pending
    OutboxStatus.Sending -> Res.string.message_status_sending
    OutboxStatus.Failed -> if (deliveryFailure == OutboxFailure.DeliveryUnknown) {
        Res.string.message_status_unconfirmed
    } else {
        Res.string.message_status_failed
    }
}
