package com.cylerix.zendaza.presentation.components

import androidx.compose.runtime.staticCompositionLocalOf

/** Platform-provided surface factory for remote and self-view feeds. */
val LocalCallVideoRendererFactory = staticCompositionLocalOf<CallVideoRendererFactory?> { null }
