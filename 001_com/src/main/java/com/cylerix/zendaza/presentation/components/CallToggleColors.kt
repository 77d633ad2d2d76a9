package com.cylerix.zendaza.presentation.components

import androidx.compose.ui.graphics.Color

/** Background and content colours of a call control in its pressed/on state. */
data class CallToggleColors(
    val background: Color,
    val content: Color,
)
