package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.cylerix.zendaza.domain.model.CameraSelection
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.presentation.components.LocalCallVideoRendererFactory
import com.cylerix.zendaza.presentation.components.VideoRole
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.theme.Palette

/** Small rounded preview of the local camera. */
@Composable
fun SelfPreview(
    call: Call,
    modifier: Modifier,
) {
    val factory = LocalCallVideoRendererFactory.current
    // The clip on this container rounds the corners of both the live renderer and the placeholder.
    Box(
        modifier = modifier.clip(RoundedCornerShape(Dimens.Corner.medium)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The local capture stream when a renderer is provided, else a dark placeholder.
        if (factory == null) {
            // Unlike the remote area, no track check is made; only the factory decides.
            Box(Modifier.fillMaxSize().background(Palette.videoPlaceholder))
        } else {
            // mirror is true only for FRONT; any other selection passes false.
            factory.Render(
                role = VideoRole.LOCAL,
                id = call.id,
                mirror = call.cameraSelection == CameraSelection.FRONT,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
