/*
 * Renders a message's video as a tappable placeholder tile whose glyph and caption follow the
 * video's preparation state. The tile resolves an address from the source and looks it up in the
 * preparing set and failures map of MessageVideoStates. From those two lookups it derives the
 * caption, the glyph and whether a tap is accepted. A tap only hands the address back through
 * onOpenVideo, so preparation and opening happen elsewhere and reach the tile only as new state.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.presentation.model.MessageVideoStates
import com.cylerix.zendaza.presentation.model.VideoUnavailableReason
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette
import com.cylerix.zendaza.presentation.util.mediaSizeText
import com.cylerix.zendaza.presentation.util.message

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.media_video
import zendaza.shared.generated.resources.message_video_failed
import zendaza.shared.generated.resources.message_video_label
import zendaza.shared.generated.resources.message_video_play
import zendaza.shared.generated.resources.message_video_preparing
import zendaza.shared.generated.resources.message_video_too_large
import zendaza.shared.generated.resources.message_video_unsupported

/**
 * The in-bubble video affordance: a video glyph (or a progress indicator while the
 * video is being prepared) plus label and size caption. Tapping it fires [onOpenVideo].
 *
 * This never renders the media itself, it only captions it.
 */
@Composable
internal fun MessageVideoTile(
    source: MessageMediaSource.Video,
    videoStates: MessageVideoStates,
    onOpenVideo: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remote and stored videos are keyed by their URL or reference. Local videos have no key, so
    // they are never shown as preparing or failed and can never be tapped.
    val address = when (source) {
        is MessageMediaSource.Video.Remote -> source.url
        is MessageMediaSource.Video.Stored -> source.reference
        is MessageMediaSource.Video.Local -> null
    }
    val preparing = address != null && address in videoStates.preparing
    val failure = address?.let { videoStates.failures[it] }

    val videoLabel = stringResource(Res.string.message_video_label)
    val playDescription = stringResource(Res.string.message_video_play)
    val totalBytes = source.totalBytes
    // Earlier branches win: a video listed as preparing shows the preparing text even if a failure
    // is also recorded for it, and a failure caption replaces the size. With a known size the
    // caption is the label, a middle dot and the size text; otherwise it is just the label.
    val caption = when {
        preparing -> stringResource(Res.string.message_video_preparing)
        failure != null -> stringResource(failure.message())
        totalBytes != null -> "$videoLabel · ${mediaSizeText(totalBytes)}"
        else -> videoLabel
    }
    // Only a known address that is not preparing and has no permanent failure can be opened.
    val pressable = address != null && !preparing && (failure == null || failure.retryable)
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = Dimens.Size.messageImagePlaceholderHeight)
            .background(Palette.mediaOverlay)
            .let {
                // Without the clickable modifier the tile has no button role or click label, so
                // accessibility services do not announce it as actionable.
                if (pressable) {
                    it.clickable(
                        role = Role.Button,
                        onClickLabel = playDescription,
                    ) { onOpenVideo(address) }
                } else {
                    it
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(Dimens.spaceS),
            verticalArrangement = Arrangement.spacedBy(Dimens.spaceXs),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spinner uses the same size as the video glyph, so swapping between them does not
            // resize the column.
            if (preparing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(Dimens.Size.messageVideoGlyph),
                    color = Palette.white,
                )
            } else {
                // The icon has no content description because the caption text below already names
                // the video.
                Icon(
                    painter = painterResource(Res.drawable.media_video),
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.Size.messageVideoGlyph),
                    tint = Palette.white,
                )
            }
            Text(
                text = caption,
                color = Palette.white,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** The caption for a video that cannot be opened. */
private fun VideoUnavailableReason.message(): StringResource = when (this) {
    // This when is used as a value, so it must be exhaustive; adding a reason without a branch
    // fails to compile.
    VideoUnavailableReason.Failed -> Res.string.message_video_failed
    VideoUnavailableReason.TooLarge -> Res.string.message_video_too_large
    VideoUnavailableReason.Unsupported -> Res.string.message_video_unsupported
}
