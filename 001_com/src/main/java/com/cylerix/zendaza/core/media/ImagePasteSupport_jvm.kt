/*
 * Adds image pasting to a desktop Compose modifier by two routes: a Ctrl or Meta plus V key press
 * caught in the preview phase, and an extra text context menu item. Both routes check the system
 * clipboard before calling onPaste.
 */
package com.cylerix.zendaza.core.media

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.builder.item
import androidx.compose.foundation.text.contextmenu.modifier.appendTextContextMenuComponents
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.io.File

/**
 * One shared key identifies the image paste menu item for every use of the modifier.
 */
private val ImagePasteKey = Any()

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Modifier.imagePasteSupport(label: String, onPaste: () -> Unit): Modifier =
    this.onPreviewKeyEvent(
        remember<(KeyEvent) -> Boolean>(onPaste) {
            { event ->
                val takesImage = isPasteShortcut(event) && clipboardHasImage()
                if (takesImage) onPaste()
                // Consuming the event only when an image is present lets a text-only paste reach
                // the text field.
                takesImage
            }
        }
    ).appendTextContextMenuComponents(
        remember<TextContextMenuBuilderScope.() -> Unit>(label, onPaste) {
            {
                // The clipboard is checked each time the menu is built, so the item shows only
                // while an image is available.
                if (clipboardHasImage()) {
                    separator()
                    item(ImagePasteKey, label) {
                        onPaste()
                        close()
                    }
                }
            }
        }
    )

/**
 * Only key-down counts, so releasing V does not paste twice.
 */
private fun isPasteShortcut(event: KeyEvent): Boolean =
    event.type == KeyEventType.KeyDown &&
        event.key == Key.V &&
        (event.isMetaPressed || event.isCtrlPressed)

/**
 * Any failure while reading the clipboard yields false.
 */
private fun clipboardHasImage(): Boolean = runCatching {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    when {
        clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor) -> true
        clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor) -> {
            @Suppress("UNCHECKED_CAST")
            val files = clipboard.getData(DataFlavor.javaFileListFlavor) as? List<File> ?: return false
            // One regular file with an image suffix is enough, even among other files.
            files.any { it.isFile && it.hasImageSuffix() }
        }
        else -> false
    }
}.getOrDefault(false)
