/*
 * Shows one message attachment centered in a full-size box, choosing what to draw from the media
 * state obtained for the image string through resolveMedia. Loading shows a placeholder. Once
 * ready, pictures are fitted to the width, videos become a tile that uses the shared video states
 * and open callback, and a failed probe offers the retry action. Absent and unavailable media draw
 * nothing.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.presentation.model.MessageVideoStates

@Composable
fun ImagePreviewPage(
    image: String,
    resolveMedia: suspend (String) -> MessageMediaSource,
    videoStates: MessageVideoStates,
    onOpenVideo: (String) -> Unit,
) {
    val mediaState = rememberMessageMedia(image, resolveMedia)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Binding the state to current lets the Ready branch read both source and retry through a
        // smart cast.
        when (val current = mediaState) {
            MessageMediaState.Absent -> Unit
            MessageMediaState.Loading -> {
                MessageMediaPlaceholder(modifier = Modifier.fillMaxWidth())
            }

            is MessageMediaState.Ready -> {
                when (val source = current.source) {
                    is MessageMediaSource.Picture -> {
                        MessageImage(
                            source = source,
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }

                    is MessageMediaSource.Video -> {
                        // videoStates and onOpenVideo come unchanged from the caller, so this page
                        // holds no playback state of its own.
                        MessageVideoTile(
                            source = source,
                            videoStates = videoStates,
                            onOpenVideo = onOpenVideo,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }

                    MessageMediaSource.ProbeFailed -> {
                        // The retry action comes from the Ready state itself, so the state decides
                        // what a new attempt does.
                        MessageMediaUnavailable(
                            modifier = Modifier.fillMaxWidth(),
                            onRetry = current.retry,
                        )
                    }

                    // Unavailable leaves the box empty, while ProbeFailed offers a retry.
                    MessageMediaSource.Unavailable -> Unit
                }
            }
        }
    }
}
