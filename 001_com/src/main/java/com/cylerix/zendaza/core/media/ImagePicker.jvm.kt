package com.cylerix.zendaza.core.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import java.awt.EventQueue
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.io.FilenameFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Whether this platform can take a photo with a camera. The desktop has no camera app to open,
 * so this is always false here.
 */
var cameraSupported: Boolean = false
    private set

/**
 * The desktop half of [ImagePicker]. The dialog is Swing (`FileDialog`). A dismissed dialog
 * resolves to [PickResult.Cancelled].
 *
 * Every picked file goes through [processOutboundImage] before it can be attached.
 */
@Composable
fun rememberImagePicker(onResult: (PickResult) -> Unit): ImagePicker {
    val scope = rememberCoroutineScope()
    // Always the most recently composed lambda, read when the result arrives rather than
    // captured when the picker was remembered.
    val currentOnResult by rememberUpdatedState(onResult)
    // Keyed only on scope, so recomposing with a new onResult keeps the same picker; the new
    // lambda reaches it through currentOnResult.
    return remember(scope) {
        object : ImagePicker {
            override fun pickFromGallery(): Unit = pick(multiple = false)
            override fun pickMultipleFromGallery(): Unit = pick(multiple = true)
            override fun capturePhoto() { /* no camera on the desktop */ }

            private fun pick(multiple: Boolean) {
                scope.launch {
                    // invokeAndWait blocks until the modal dialog closes and cannot be called from
                    // the AWT event thread, so it runs on an IO thread.
                    val files = withContext(Dispatchers.IO) { chooseImageFiles(multiple) }
                    val result = withContext(Dispatchers.Default) { files.toPickResult() }
                    // Called in the composition's scope after both steps, so the callback never
                    // runs on the IO or Default threads.
                    currentOnResult(result)
                }
            }
        }
    }
}

/** Shows the file dialog on the AWT event thread and returns the chosen files, empty on cancel. */
private fun chooseImageFiles(multiple: Boolean): List<File> {
    var chosen: List<File> = emptyList()
    // chosen is written inside the event-thread task; invokeAndWait returns only after that task
    // finishes, so the read below sees it.
    EventQueue.invokeAndWait {
        val dialog = FileDialog(null as Frame?, "Choose photo", FileDialog.LOAD)
        try {
            dialog.isMultipleMode = multiple
            // A hint for the widget, not the gate: every chosen file still goes through
            // processOutboundImage.
            dialog.filenameFilter = FilenameFilter { _, name ->
                val lower = name.lowercase()
                lower.endsWith(".jpg") || lower.endsWith(".jpeg") ||
                    lower.endsWith(".png") || lower.endsWith(".gif")
            }
            dialog.isVisible = true // modal: blocks until a choice or cancel
            // A cancelled dialog gives null or no files, which becomes an empty list and so
            // PickResult.Cancelled.
            chosen = dialog.files?.toList().orEmpty()
        } finally {
            // Released even if showing the dialog throws.
            dialog.dispose()
        }
    }
    return chosen
}

fun List<File>.toPickResult(): PickResult {
    if (isEmpty()) return PickResult.Cancelled
    // At most 10 images may be attached; a larger selection is refused as a whole.
    if (size > 10) return PickResult.Refused(MediaRejection.TooManyImages)
    // The first file that fails refuses the whole selection; failures other than
    // MediaRejectionException become ProcessingFailed.
    val processed = map { file ->
        processOutboundImage(file).getOrElse { error ->
            return PickResult.Refused((error as? MediaRejectionException)?.reason ?: MediaRejection.ProcessingFailed)
        }
    }
    return rejectionForBatch(processed)?.let { PickResult.Refused(it) } ?: PickResult.Selected(processed)
}
