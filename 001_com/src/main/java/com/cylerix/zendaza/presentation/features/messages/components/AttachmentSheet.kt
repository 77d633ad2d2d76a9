/*
 * Shows a modal bottom sheet of centered text rows for choosing an image, a video, the camera if
 * the platform supports it, or cancelling. AttachmentSheet builds the list and passes each
 * callback straight to a private SheetAction row. The Cancel row reuses onDismiss, so cancelling
 * and swiping the sheet away reach the same callback.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.attach_camera
import zendaza.shared.generated.resources.attach_choose_image
import zendaza.shared.generated.resources.attach_choose_video

/**
 * Bottom sheet listing the attachment actions for a message.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttachmentSheet(
    onGallery: () -> Unit,
    onVideo: () -> Unit,
    onCamera: () -> Unit,
    cameraSupported: Boolean,
    onDismiss: () -> Unit,
) {
    // onDismissRequest fires when the user drags the sheet down or taps outside it, and the Cancel
    // row at the bottom calls the same function.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // navigationBarsPadding keeps the last row above the system navigation bar instead of
        // under it.
        Column(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            SheetAction(
                text = stringResource(Res.string.attach_choose_image),
                onClick = onGallery,
            )
            // Each divider is emitted just before the row it separates from the previous one, so
            // dividers appear only between rows.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            SheetAction(
                text = stringResource(Res.string.attach_choose_video),
                onClick = onVideo,
            )
            // The camera row is shown only when the platform supports it.
            if (cameraSupported) {
                // The divider is inside the branch so that hiding the camera row does not leave
                // two dividers between the video and cancel rows.
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                SheetAction(
                    text = stringResource(Res.string.attach_camera),
                    onClick = onCamera,
                )
            }
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            // Cancel is the only row that sets emphasized, which draws it in the primary color
            // instead of onSurface.
            SheetAction(
                text = stringResource(Res.string.action_cancel),
                onClick = onDismiss,
                emphasized = true,
            )
        }
    }
}

/**
 * The whole row is clickable because clickable comes before padding, so the vertical padding is
 * part of the touch target.
 */
@Composable
private fun SheetAction(
    text: String,
    onClick: () -> Unit,
    emphasized: Boolean = false,
) {
    val titleMedium = MaterialTheme.typography.titleMedium
    val color =
        if (emphasized) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurface
        }
    Text(
        text = text,
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button, onClick = onClick)
                .padding(vertical = Dimens.spaceL),
        color = color,
        style = titleMedium,
        textAlign = TextAlign.Center,
    )
}
