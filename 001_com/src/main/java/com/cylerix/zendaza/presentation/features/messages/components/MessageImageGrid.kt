package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.presentation.model.MessageVideoStates
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

/**
 * Media tiles of one message: up to 4, two per row, at 1:1; a row holding a single tile uses a 2:1
 * ratio, and a `+N` overlay covers the last tile when more media are hidden. Column → rows so the
 * fill weights have a definite bound to share out; `RowScope.weight` exists only inside a `Row`.
 * Each tile renders its resolved media: a picture, a video tile, a placeholder while loading, or
 * [MessageMediaUnavailable] when it cannot be shown.
 */
@Composable
internal fun MessageImageGrid(
    images: List<String>,
    onImageClick: (Int) -> Unit,
    resolveMedia: suspend (String) -> MessageMediaSource,
    videoStates: MessageVideoStates,
    onOpenVideo: (String) -> Unit,
) {
    // Tiles show at most the first four sources. With seven images, four tiles show and overflow
    // is 3, which the last tile labels "+3". An empty list renders an empty column.
    val tiles = images.take(4)
    val overflow = images.size - tiles.size

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceXxs),
    ) {
        tiles.chunked(2).forEachIndexed { row, rowImages ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Dimens.spaceXxs),
                verticalAlignment = Alignment.Top,
            ) {
                rowImages.forEachIndexed { column, src ->
                    val index = row * 2 + column
                    // Only the last row can hold one tile, and only when the shown count is odd (1
                    // or 3). That tile takes the whole width, so 2:1 keeps it from being twice as
                    // tall as a half-width tile.
                    val fillsRow = rowImages.size == 1
                    // Keyed on index so each tile keeps its own stable callback across
                    // recompositions instead of capturing a stale position.
                    val onTap = remember(onImageClick, index) { { onImageClick(index) } }
                    GridTile(
                        src = src,
                        ratio = if (fillsRow) 2f else 1f,
                        overflow = if (index == tiles.lastIndex) overflow else 0,
                        onTap = onTap,
                        resolveMedia = resolveMedia,
                        videoStates = videoStates,
                        onOpenVideo = onOpenVideo,
                    )
                }
            }
        }
    }
}

@Composable
private fun RowScope.GridTile(
    src: String,
    ratio: Float,
    overflow: Int,
    onTap: () -> Unit,
    resolveMedia: suspend (String) -> MessageMediaSource,
    videoStates: MessageVideoStates,
    onOpenVideo: (String) -> Unit,
) {
    val media = rememberMessageMedia(src, resolveMedia)
    val tileShape = RoundedCornerShape(Dimens.Corner.small)
    Box(
        modifier = Modifier
            .weight(1f)
            .aspectRatio(ratio)
            .clip(tileShape),
        contentAlignment = Alignment.Center,
    ) {
        when (media) {
            // Nothing is drawn, but the box still keeps its ratio, so the grid layout does not
            // shift.
            MessageMediaState.Absent -> {}
            MessageMediaState.Loading -> MessageMediaPlaceholder(Modifier.fillMaxWidth())
            is MessageMediaState.Ready -> when (val source = media.source) {
                is MessageMediaSource.Picture -> MessageImage(
                    source,
                    ContentScale.Crop,
                    Modifier
                        .fillMaxWidth()
                        .clickable(role = Role.Button, onClick = onTap),
                )
                is MessageMediaSource.Video -> MessageVideoTile(
                    source,
                    videoStates,
                    onOpenVideo,
                    Modifier.fillMaxWidth(),
                )
                MessageMediaSource.Unavailable -> MessageMediaUnavailable(Modifier.fillMaxWidth())
                // A failed probe can be retried from the tile.
                MessageMediaSource.ProbeFailed -> MessageMediaUnavailable(Modifier.fillMaxWidth(), media.retry)
            }
        }
        // Declared after the media content, so the Box draws it on top.
        if (overflow > 0) {
            // Own box over the tile, same ratio: its tap opens the viewer at this tile's index.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio)
                    .background(Palette.mediaOverlay)
                    .clickable(role = Role.Button, onClick = onTap),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "+$overflow",
                    color = Palette.white,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
