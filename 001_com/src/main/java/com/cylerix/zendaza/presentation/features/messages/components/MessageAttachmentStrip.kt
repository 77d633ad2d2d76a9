/*
 * Shows draft attachments as a horizontally scrolling row of tiles: each tile is an image preview
 * or a video placeholder, with a circular remove button on its top-end corner. AttachmentStrip
 * keys each tile by attachment id and turns the tile's no-argument remove callback into onRemove
 * with that tile's list index, so the caller removes by position.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftAttachmentKind
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_remove_attachment

/** Horizontal strip of draft attachments, each with a remove control. */
@Composable
fun AttachmentStrip(
    attachments: List<DraftAttachment>,
    onRemove: (Int) -> Unit,
) {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(Dimens.spaceS),
    ) {
        // LazyRow needs unique keys, so duplicate ids would fail. Keying by id keeps each tile's
        // state with its attachment when the list changes. Indices come from the current list on
        // each recomposition: after removing index 1 of three, the former index 2 becomes index 1.
        itemsIndexed(attachments, key = { _, it -> it.id }) { index, attachment ->
            AttachmentThumbnail(attachment, onRemove = { onRemove(index) })
        }
    }
}

/**
 * Draws one tile with the attachment's preview and an overlaid remove control that calls onRemove.
 */
@Composable
private fun AttachmentThumbnail(attachment: DraftAttachment, onRemove: () -> Unit) {
    // Resolved here because stringResource is composable and the semantics block below is not.
    val removeAttachmentLabel = stringResource(Res.string.action_remove_attachment)
    // The tile box sets the bounds that the remove control is aligned to and offset from.
    Box(modifier = Modifier.size(Dimens.Size.draftAttachmentTile)) {
        when (attachment.kind) {
            DraftAttachmentKind.Image -> AnimatedAsyncImage(
                model = attachment.path,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(Dimens.Size.draftAttachmentThumbnail)
                    .clip(RoundedCornerShape(Dimens.Corner.medium)),
            )

            // Video tiles get only the byte count, not the path, so they show no frame from the
            // file.
            DraftAttachmentKind.Video -> DraftVideoThumbnail(attachment.byteCount)
        }
        // Touch-target-sized tap area around a smaller circular remove glyph.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(Dimens.Size.draftAttachmentBadgeOverhang, -Dimens.Size.draftAttachmentBadgeOverhang)
                .size(Dimens.Size.touchTarget)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onRemove)
                .semantics { contentDescription = removeAttachmentLabel },
            contentAlignment = Alignment.Center,
        ) {
            // The visible glyph is smaller than the tap area and centred in it.
            Box(
                modifier = Modifier
                    .size(Dimens.Size.iconMedium)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.onSurface),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "✕",
                    color = Palette.white,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
