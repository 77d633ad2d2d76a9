package com.cylerix.zendaza.core.media

import androidx.compose.foundation.ComposeFoundationFlags
import androidx.compose.foundation.ExperimentalFoundationApi

/** Turns on Compose Foundation's new text context menu. */
@OptIn(ExperimentalFoundationApi::class)
fun enableExtensibleTextContextMenu() {
    // This flag is global, so every text field in the process gets the new menu.
    ComposeFoundationFlags.isNewContextMenuEnabled = true
}
