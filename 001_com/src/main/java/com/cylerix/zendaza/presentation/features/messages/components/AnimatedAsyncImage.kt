package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import coil3.Image
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter

import com.cylerix.zendaza.core.media.AnimateImageFrames

/**
 * A drop-in `coil3.compose.AsyncImage` replacement for animated images.
 *
 * The decoded image is taken from Coil's `Success` state and handed to
 * [AnimateImageFrames], which drives the frame animation. The decoded image is
 * reset whenever [model] changes.
 */
@Composable
fun AnimatedAsyncImage(
    model: Any?,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
) {
    // Keying on model keeps a previous model's image from being passed to AnimateImageFrames while
    // the new one loads.
    var decoded by remember(model) { mutableStateOf<Image?>(null) }
    // Any state other than Success, such as Loading or Error, sets decoded back to null; the
    // caller's onState still sees every state.
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        contentScale = contentScale,
        modifier = modifier,
        onState = { state ->
            decoded = (state as? AsyncImagePainter.State.Success)?.result?.image
            onState?.invoke(state)
        },
    )
    // Receives null until a load succeeds.
    AnimateImageFrames(decoded)
}
