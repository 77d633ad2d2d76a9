package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.presentation.components.AvatarImage
import com.cylerix.zendaza.presentation.components.LocalCallVideoRendererFactory
import com.cylerix.zendaza.presentation.components.VideoRole
import com.cylerix.zendaza.presentation.theme.Palette

/**
 * Full-bleed remote part: live video when available, otherwise the large
 * avatar photo. [dim] overlays a dimming layer on top.
 */
@Composable
fun RemoteVideoArea(
    call: Call,
    dim: Boolean,
) {
    // Real stream when a remote video track exists and a renderer is provided.
    val factory = LocalCallVideoRendererFactory.current
    // Both checks are needed: without a renderer factory in the composition, the avatar is shown
    // even when a remote track exists.
    if (call.hasRemoteVideo && factory != null) {
        // The third argument is the front-camera flag; it is always false for the remote stream.
        factory.Render(VideoRole.REMOTE, call.id, false, Modifier.fillMaxSize())
    } else {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Large contact photo as the remote "video" stand-in.
            AvatarImage(
                base64 = call.avatar.orEmpty(),
                name = call.displayName ?: call.remoteNumber,
                modifier = Modifier.size(120.dp),
            )
        }
    }
    // Emitted after either branch, so in a stacking parent it draws over the video or the avatar
    // alike.
    if (dim) {
        Box(Modifier.fillMaxSize().background(Palette.incomingVideoDim))
    }
}
