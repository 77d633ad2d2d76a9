/*
 * Draws a fixed-size rounded square for a video attachment in a message draft, stacking a video
 * icon, a video label and a size string from the given byte count, all centred and tinted with one
 * content color.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.util.mediaSizeText
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.media_video
import zendaza.shared.generated.resources.message_video_label

@Composable
fun DraftVideoThumbnail(byteCount: Long) {
    // One shape serves both clip and border, so the outline follows the same rounded corners as
    // the clipped background.
    val shape = RoundedCornerShape(Dimens.Corner.medium)
    // Icon and both texts share this color so they read as one unit against the surfaceVariant
    // background.
    val content = MaterialTheme.colorScheme.onSurfaceVariant
    Column(
        modifier =
            Modifier
                .size(Dimens.Size.draftAttachmentThumbnail)
                .clip(shape)
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .border(Dimens.borderWidth, MaterialTheme.colorScheme.outline, shape)
                // Read the icon and labels as a single accessibility node.
                .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No content description is set because the merged node already reads the label and size
        // text below.
        Icon(
            painter = painterResource(Res.drawable.media_video),
            contentDescription = null,
            modifier = Modifier.size(Dimens.Size.iconMedium),
            tint = content,
        )
        Text(
            text = stringResource(Res.string.message_video_label),
            color = content,
            style = MaterialTheme.typography.labelSmall,
        )
        // A single line keeps the size string from wrapping inside the fixed thumbnail square.
        Text(
            text = mediaSizeText(byteCount),
            color = content,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
