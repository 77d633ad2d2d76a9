package com.cylerix.zendaza.core.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import coil3.Image

/**
 * Frame clock for animated images. Every frame advances the image to the frame
 * time; the effect is cancelled when the composable leaves the composition.
 */
@Composable
internal fun AnimateImageFrames(image: Image?) {
    // A null or non-animated image needs no frame clock, so no effect is launched.
    val animated = image as? SkiaAnimatedImage ?: return
    // Keyed on the image, so a new image cancels and restarts the loop.
    LaunchedEffect(animated) {
        while (true) {
            withFrameNanos { frameNanos -> animated.advanceTo(frameNanos) }
        }
    }
}
