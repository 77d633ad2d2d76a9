/*
 * Draws one chat message as a bubble that sits on the right for outgoing messages and on the left
 * for incoming ones, with any attachments above optional selectable text and a timestamp under the
 * bubble. The number of entries in message.images picks the path: more than one goes to
 * MessageImageGrid, while a single one is resolved through rememberMessageMedia. That helper uses
 * the suspend resolveMedia lambda and returns a state, and the state decides whether a
 * placeholder, picture, video tile or unavailable panel is shown. The click, video and resolver
 * callbacks are handed down unchanged, so the caller owns navigation and media loading.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.presentation.model.MessageVideoStates
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.LocalBrandColors
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.util.messageTimestamp
import com.cylerix.zendaza.util.nowMillis

/**
 * Alpha for the highlight behind selected text, so the selection colour shows at 40% over the
 * bubble while the handles keep full opacity.
 */
private const val SelectionBackgroundAlpha = 0.4f

@Composable
fun MessageBubble(
    message: Message,
    onImageClick: (startIndex: Int) -> Unit,
    resolveMedia: suspend (String) -> MessageMediaSource,
    videoStates: MessageVideoStates,
    onOpenVideo: (String) -> Unit,
) {
    val brand = LocalBrandColors.current
    val isOutgoing = message.isOutgoing
    // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart. An outgoing bubble gets a
    // 4dp top-end corner and an incoming one a 4dp top-start corner, so the sharp corner is on the
    // side the bubble is aligned to.
    val bubbleShape = if (isOutgoing) {
        RoundedCornerShape(16.dp, 4.dp, 16.dp, 16.dp)
    } else {
        RoundedCornerShape(4.dp, 16.dp, 16.dp, 16.dp)
    }
    val selectionColor = if (isOutgoing) brand.chatOwnSelection else brand.chatOtherSelection
    // Resolved on every composition; only a single attachment yields a non-null name.
    val media = rememberMessageMedia(
        message.images.singleOrNull(),
        resolveMedia,
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isOutgoing) Alignment.End else Alignment.Start,
    ) {
        // The bubble is capped at 280dp wide. The outer Column fills the width only so that
        // horizontalAlignment can push the bubble to one edge.
        Box(
            modifier = Modifier
                .widthIn(max = 280.dp)
                .clip(bubbleShape)
                .background(if (isOutgoing) brand.chatOwnBubble else brand.chatOtherBubble)
                .padding(if (message.images.isNotEmpty()) Dimens.spaceXxs else Dimens.spaceS),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(Dimens.spaceXs),
                horizontalAlignment = Alignment.Start,
            ) {
                // Multiple attachments bypass media. singleOrNull yields null for a list of two or
                // more, so only the grid is drawn here.
                if (message.images.size > 1) {
                    MessageImageGrid(
                        images = message.images,
                        onImageClick = onImageClick,
                        resolveMedia = resolveMedia,
                        videoStates = videoStates,
                        onOpenVideo = onOpenVideo,
                    )
                } else {
                    // This shared modifier gives the loading, ready and failed states the same
                    // width, height cap and clip, so the bubble keeps its size when the state
                    // changes.
                    val base = Modifier
                        .width(Dimens.Size.messageImageWidth)
                        .heightIn(max = Dimens.Size.messageImageMaxHeight)
                        .clip(RoundedCornerShape(Dimens.Corner.medium))
                    when (media) {
                        // Absent draws nothing. A text-only message therefore shows just its text.
                        MessageMediaState.Absent -> Unit
                        MessageMediaState.Loading ->
                            MessageMediaPlaceholder(modifier = base)
                        is MessageMediaState.Ready -> when (val source = media.source) {
                            is MessageMediaSource.Picture -> MessageImage(
                                source = source,
                                contentScale = ContentScale.Crop,
                                modifier = base.clickable { onImageClick(0) },
                            )
                            is MessageMediaSource.Video -> MessageVideoTile(
                                source = source,
                                videoStates = videoStates,
                                onOpenVideo = onOpenVideo,
                                modifier = base,
                            )
                            MessageMediaSource.Unavailable ->
                                MessageMediaUnavailable(modifier = base)
                            // Only a failed probe offers a retry, using the callback carried by
                            // the state. Unavailable media gets the same panel without one.
                            MessageMediaSource.ProbeFailed ->
                                MessageMediaUnavailable(modifier = base, onRetry = media.retry)
                        }
                    }
                }
                if (message.text.isNotEmpty()) {
                    // The handle uses the full side-specific colour, while the background uses the
                    // same colour at SelectionBackgroundAlpha.
                    val selection =
                        TextSelectionColors(
                            handleColor = selectionColor,
                            backgroundColor = selectionColor.copy(alpha = SelectionBackgroundAlpha),
                        )
                    // The selection colours are provided locally so that only this message's
                    // SelectionContainer picks them up.
                    CompositionLocalProvider(LocalTextSelectionColors provides selection) {
                        SelectionContainer {
                            Text(
                                text = message.text,
                                style = MaterialTheme.typography.bodyMedium,
                                color = if (isOutgoing) Palette.white else MaterialTheme.colorScheme.onSurface,
                                modifier = Modifier.padding(
                                    horizontal =
                                        if (message.images.isNotEmpty()) Dimens.spaceXs
                                        else 0.dp,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // nowMillis() is read only when this composable recomposes. A relative timestamp therefore
        // stays as first shown until something else triggers recomposition.
        Text(
            text = messageTimestamp(message.timestampMillis, nowMillis()),
            style = MaterialTheme.typography.labelSmall,
            color = Palette.hint,
            modifier = Modifier.padding(
                start = Dimens.spaceXs,
                end = Dimens.spaceXs,
                top = Dimens.spaceXxs,
            ),
        )
    }
}
