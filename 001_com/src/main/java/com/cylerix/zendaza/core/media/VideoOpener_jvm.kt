package com.cylerix.zendaza.core.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Desktop
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hands a local file to the OS's registered handler via [Desktop.open] on `Dispatchers.IO`.
 * Non-local sources, missing files, an unsupported desktop and any thrown exception all read as
 * "not opened".
 *
 * [VideoPlaybackContext] is not used here.
 */
@Composable
fun rememberVideoOpener(): suspend (VideoSource, VideoPlaybackContext) -> Boolean =
    remember<suspend (VideoSource, VideoPlaybackContext) -> Boolean> {
        { source, _ ->
            val path = (source as? VideoSource.LocalFile)?.path

            // Short-circuits, so a non-local source returns false without switching to the IO
            // dispatcher.
            path != null &&
                withContext(Dispatchers.IO) {
                    // Any exception from File, Desktop or open becomes false instead of
                    // propagating.
                    runCatching {
                        val file = File(path)
                        val desktop = if (Desktop.isDesktopSupported()) Desktop.getDesktop() else null

                        // The desktop may be null; the != true check treats that the same as an
                        // unsupported OPEN action.
                        if (!file.exists() || desktop?.isSupported(Desktop.Action.OPEN) != true) {
                            false
                        } else {
                            desktop.open(file); true
                        }
                    }.getOrDefault(false)
                }
        }
    }
