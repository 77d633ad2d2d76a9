package com.cylerix.zendaza.core.media

import androidx.compose.foundation.ComposeFoundationFlags

/** Turns on Compose Foundation's new text context menu. */
fun enableExtensibleTextContextMenu() {
    // This flag is global, so every text field in the process gets the new menu.
    ComposeFoundationFlags.isNewContextMenuEnabled = true
}
