/*
 * Resolves a message attachment into displayable media and draws picture media with loading,
 * failure and retry states. rememberMessageMedia runs the suspend resolver in a LaunchedEffect and
 * returns a Ready state whose callback bumps an attempt counter. Because the state is remembered
 * against that counter, each bump resets it and relaunches the effect. MessageImage uses the same
 * counter pattern: the painter's state becomes a phase, and a failed phase swaps in
 * MessageMediaUnavailable. The loading shimmer is shared with MessageMediaPlaceholder.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import coil3.compose.AsyncImagePainter

import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.core.media.mediaRefusalOrNull
import com.cylerix.zendaza.presentation.components.AsyncImagePhase
import com.cylerix.zendaza.presentation.components.ShimmerPlaceholder
import com.cylerix.zendaza.presentation.components.toPhase
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.message_image_loading
import zendaza.shared.generated.resources.message_image_retry
import zendaza.shared.generated.resources.message_image_unavailable

@Composable
internal fun rememberMessageMedia(
    attachment: String?,
    resolve: suspend (String) -> MessageMediaSource,
): MessageMediaState {
    // Remembered against the attachment, so a new attachment starts again at attempt 0.
    var attempt by remember(attachment) { mutableStateOf(0) }
    // Keyed on both values, so a new attachment or a retry resets to Absent for null or Loading
    // otherwise, before the effect below has resolved anything.
    var state by remember(attachment, attempt) {
        mutableStateOf<MessageMediaState>(
            if (attachment == null) MessageMediaState.Absent else MessageMediaState.Loading,
        )
    }
    LaunchedEffect(attachment, attempt) {
        if (attachment == null) return@LaunchedEffect
        // The retry callback increments attempt, which changes the keys of both the state and this
        // effect. For example, attempt 0 reaches Ready, a retry sets attempt to 1, the state drops
        // back to Loading, and resolve runs again.
        state = MessageMediaState.Ready(resolve(attachment)) { attempt++ }
    }
    return state
}

@Composable
fun MessageImage(
    source: MessageMediaSource.Picture,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
) {
    var attempt by remember(source) { mutableStateOf(0) }
    // Phase and retryable are reset whenever source or attempt changes, so every retry begins in
    // Loading with no retry target offered.
    var phase by remember(source, attempt) { mutableStateOf<AsyncImagePhase>(AsyncImagePhase.Loading) }
    var retryable by remember(source, attempt) { mutableStateOf(false) }

    // Local pictures hand the raw bytes to the image loader, and remote ones hand over their
    // prepared request.
    val model: Any = when (source) {
        is MessageMediaSource.Picture.Local -> source.bytes
        is MessageMediaSource.Picture.Remote -> source.request
    }

    // On failure the image is not composed at all, so no new request starts until attempt changes
    // through the retry callback.
    if (phase == AsyncImagePhase.Failed) {
        MessageMediaUnavailable(
            modifier = modifier,
            onRetry = if (retryable) {
                { attempt++ }
            } else {
                null
            },
        )
        return
    }

    val loading = phase == AsyncImagePhase.Loading
    Box(contentAlignment = Alignment.Center) {
        // Keyed on the attempt so a retry starts a fresh image request.
        key(attempt) {
            // The minimum height applies only while loading, so the shimmer has room; once loaded,
            // the image takes its own size.
            val imageModifier = if (loading) {
                modifier.defaultMinSize(minHeight = Dimens.Size.messageImagePlaceholderHeight)
            } else {
                modifier
            }
            // Retryable becomes true only for an Error state whose throwable maps to a refusal
            // marked retryable. Any other error leaves it false and shows the failure without a
            // click target.
            AnimatedAsyncImage(
                model = model,
                contentScale = contentScale,
                modifier = imageModifier,
                onState = { state ->
                    phase = state.toPhase()
                    retryable =
                        (state as? AsyncImagePainter.State.Error)
                            ?.result
                            ?.throwable
                            ?.mediaRefusalOrNull()
                            ?.retryable == true
                },
            )
        }
        // The shimmer is drawn over the image inside the same Box and sized to match it.
        if (loading) ImageLoading(Modifier.matchParentSize())
    }
}

@Composable
fun MessageMediaPlaceholder(modifier: Modifier = Modifier) {
    ImageLoading(
        modifier.defaultMinSize(minHeight = Dimens.Size.messageImagePlaceholderHeight),
    )
}

@Composable
private fun ImageLoading(modifier: Modifier = Modifier) {
    val label = stringResource(Res.string.message_image_loading)
    ShimmerPlaceholder(
        modifier = modifier.semantics(mergeDescendants = false) {
            contentDescription = label
        },
    )
}

// Only a retryable failure gets a click target; `onRetry = null` leaves the
// placeholder without one.
@Composable
fun MessageMediaUnavailable(
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
) {
    val retryLabel = stringResource(Res.string.message_image_retry)
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = Dimens.Size.messageImagePlaceholderHeight)
            .background(Palette.imageFailedScrim)
            .then(
                if (onRetry != null) {
                    Modifier.clickable(
                        onClickLabel = retryLabel,
                        onClick = onRetry,
                    )
                } else {
                    Modifier
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(Dimens.spaceS),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(Res.string.message_image_unavailable),
                color = Palette.white,
                style = MaterialTheme.typography.labelSmall,
            )
            // The retry text appears only when a click target exists, so a non-retryable failure
            // shows the unavailable message alone.
            if (onRetry != null) {
                Text(
                    text = retryLabel,
                    color = Palette.white,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
