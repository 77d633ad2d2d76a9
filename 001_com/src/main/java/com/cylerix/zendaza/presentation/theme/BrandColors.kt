package com.cylerix.zendaza.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Theme color roles that Material's color scheme doesn't cover.
 */
@Immutable
data class BrandColors(
    val callActive: Color,
    val online: Color,
    val busy: Color,
    val missedCall: Color,
    val link: Color,
    val chatOwnBubble: Color,
    val chatOtherBubble: Color,
    val chatOwnSelection: Color,
    val chatOtherSelection: Color,
    val inputFocusBorder: Color,
    val controlSurface: Color,
    val detailBackground: Color,
)
