package com.cylerix.zendaza.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush

/**
 * Theme brushes that no Material role covers. Companion to [BrandColors].
 */
@Immutable
data class BrandGradients(
    val main: Brush,
    val header: Brush,
    val button: Brush,
    val brandVertical: Brush,
)
