package com.cylerix.zendaza.core.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun rememberClipboardImageReader(): suspend () -> PickResult {
    return remember<suspend () -> PickResult> {
        {
            val processed = withContext(Dispatchers.IO) {
                // Reading can throw when the clipboard is unavailable; that counts as holding
                // nothing.
                val transferable = runCatching {
                    Toolkit.getDefaultToolkit().systemClipboard.getContents(null)
                }.getOrNull()

                // Image files on the clipboard come first; a bare bitmap is the fallback.
                val files = transferable?.imageFiles() ?: emptyList()
                if (files.isNotEmpty()) {
                    files.map { processOutboundImage(it) }
                } else {
                    transferable?.bitmap()?.let { listOf(processClipboardImage(it)) }
                }
            }
            // Null means neither image files nor a bitmap were found, or the clipboard could not
            // be read; that is a cancel, not a refusal.
            if (processed == null) {
                PickResult.Cancelled
            } else {
                processed.toPickResult()
            }
        }
    }
}

/** Image files a transferable carries — empty when it is not a file list or
 * when reading it fails. */
fun Transferable.imageFiles(): List<File> = runCatching {
    if (!isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return@runCatching emptyList()
    @Suppress("UNCHECKED_CAST")
    val listed = getTransferData(DataFlavor.javaFileListFlavor) as? List<File> ?: return@runCatching emptyList()
    // Directories and files without an image suffix are dropped, so a mixed file list pastes only
    // its images.
    listed.filter { it.isFile && it.hasImageSuffix() }
}.getOrDefault(emptyList())

/** A bitmap the transferable holds directly, or null. */
fun Transferable.bitmap(): Image? = runCatching {
    if (!isDataFlavorSupported(DataFlavor.imageFlavor)) return@runCatching null
    getTransferData(DataFlavor.imageFlavor) as? Image
}.getOrNull()

private fun List<Result<ByteArray>>.toPickResult(): PickResult {
    val accepted = mutableListOf<ByteArray>()
    for (result in this) {
        result.fold(
            onSuccess = { accepted.add(it) },
            onFailure = {
                // One source that cannot become a payload refuses the whole paste.
                return PickResult.Refused((it as? MediaRejectionException)?.reason ?: MediaRejection.ProcessingFailed)
            },
        )
    }
    if (accepted.isEmpty()) return PickResult.Cancelled
    // Batch-level limits are checked only after every source has converted.
    rejectionForBatch(accepted)?.let { return PickResult.Refused(it) }
    return PickResult.Selected(accepted)
}
