package com.cylerix.zendaza.core.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.cylerix.zendaza.domain.model.DraftVideoInput
import com.cylerix.zendaza.domain.model.DraftVideoSource
import java.awt.EventQueue
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.util.concurrent.CancellationException
import javax.swing.JFileChooser
import javax.swing.filechooser.FileNameExtensionFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.Path.Companion.toPath
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.attach_choose_video

private val VIDEO_EXTENSIONS = setOf("mp4", "mov", "m4v", "3gp", "3g2", "webm", "mkv")

/**
 * Opens the OS file dialog on demand and delivers the chosen video (or a cancel/failure)
 * to [onResult].
 */
@Composable
fun rememberVideoPicker(onResult: (VideoPickResult) -> Unit): () -> Unit {
    val scope = rememberCoroutineScope()
    // Holding the latest callback and title in state lets the lambda, remembered only on scope,
    // use current values without being rebuilt.
    val deliver = rememberUpdatedState(onResult)
    val dialogTitle = rememberUpdatedState(stringResource(Res.string.attach_choose_video))
    return remember(scope) {
        {
            scope.launch {
                val result = try {
                    // The native dialog blocks until dismissed, so it runs off the calling thread.
                    val file = withContext(Dispatchers.IO) { chooseVideo(dialogTitle.value) }
                    if (file == null) {
                        VideoPickResult.Cancelled
                    } else {
                        VideoPickResult.Selected(object : DraftVideoSource {
                            override suspend fun read(consume: (DraftVideoInput) -> Unit) {
                                withContext(Dispatchers.IO) {
                                    // The file is opened only when read is called, not when it is
                                    // picked.
                                    readVideoFile(file.absolutePath.toPath(), consume)
                                }
                            }
                        })
                    }
                } catch (exception: CancellationException) {
                    // Rethrown so that cancelling the scope stops the coroutine instead of being
                    // reported as Failed.
                    throw exception
                } catch (exception: Exception) {
                    VideoPickResult.Failed
                }
                // Runs after withContext returns, so the callback executes on the scope's
                // dispatcher, not on IO.
                deliver.value(result)
            }
        }
    }
}

/**
 * Shows a single-file open dialog and returns the selection, or `null` on cancel.
 *
 * Windows uses [JFileChooser]; other systems use the native [FileDialog].
 */
private fun chooseVideo(title: String): File? {
    // Set inside the EDT block and read only after invokeAndWait has returned.
    var chosen: File? = null
    // One blocking show, on the EDT it needs; the caller is a background coroutine.
    EventQueue.invokeAndWait {
        // A missing os.name becomes empty and falls through to FileDialog.
        val os = System.getProperty("os.name").orEmpty()
        if (os.startsWith("Windows", ignoreCase = true)) {
            chosen = chooseWindowsVideo(title)
            return@invokeAndWait
        }
        val dialog = FileDialog(null as Frame?, title, FileDialog.LOAD)
        try {
            // The match ignores case, so "Clip.MP4" gives "mp4"; a name without a dot gives "" and
            // is hidden.
            dialog.setFilenameFilter { _, name ->
                name.substringAfterLast('.', "").lowercase() in VIDEO_EXTENSIONS
            }
            dialog.isVisible = true
            // Files is empty on cancel, which yields null.
            chosen = dialog.files.firstOrNull()
        } finally {
            dialog.dispose()
        }
    }
    return chosen
}

/** Single-file Swing chooser limited to the video extensions. */
private fun chooseWindowsVideo(title: String): File? {
    val chooser = JFileChooser().apply {
        dialogTitle = title
        fileSelectionMode = JFileChooser.FILES_ONLY
        isMultiSelectionEnabled = false
        // Removes the "All Files" option so that only the video filter remains.
        isAcceptAllFileFilterUsed = false
        fileFilter = FileNameExtensionFilter(title, *VIDEO_EXTENSIONS.toTypedArray())
    }
    val result = chooser.showOpenDialog(null)
    return if (result == JFileChooser.APPROVE_OPTION) chooser.selectedFile else null
}
