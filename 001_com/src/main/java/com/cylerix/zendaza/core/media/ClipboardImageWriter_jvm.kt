/*
 * Decodes image bytes on the IO dispatcher and puts the image on the system clipboard, returning
 * whether that succeeded.
 */
package com.cylerix.zendaza.core.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Toolkit
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun rememberClipboardImageWriter(): suspend (ByteArray) -> Boolean {
    return remember<suspend (ByteArray) -> Boolean> {
        { bytes ->
            withContext(Dispatchers.IO) {
                // Any exception from decoding or clipboard access becomes false.
                runCatching {
                    // Bytes ImageIO cannot decode give null, so false returns and the clipboard is
                    // left untouched.
                    val image = ImageIO.read(ByteArrayInputStream(bytes)) ?: return@withContext false
                    Toolkit.getDefaultToolkit().systemClipboard.setContents(ImageTransferable(image), null)
                    true
                }.getOrDefault(false)
            }
        }
    }
}
