package com.cylerix.zendaza.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Platform renderer factory used by the Compose call screens. */
fun interface CallVideoRendererFactory {
    /**
     * Composable so each platform implementation emits its own view.
     */
    @Composable
    fun Render(role: VideoRole, id: Long, mirror: Boolean, modifier: Modifier)
}
