package com.cylerix.zendaza.presentation.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.PickResult
import com.cylerix.zendaza.core.media.encodeToBase64
import com.cylerix.zendaza.core.media.rememberClipboardImageReader
import com.cylerix.zendaza.core.media.rememberImagePicker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared picker wiring for optional message images: picks a gallery image or pastes a
 * clipboard image (via the core media layer), base64-encodes it off the UI thread, and
 * tracks busy state for an in-flight encode.
 *
 * Async callbacks run in the composition's coroutine scope; encoding itself never blocks
 * composition. Encode failures DROP the picked image and surface
 * [MediaRejection.ProcessingFailed] instead of crashing.
 */
@Composable
fun rememberEncodedImagePicker(
    onAttached: (List<String>) -> Unit,
    onRefused: (MediaRejection) -> Unit,
): AttachmentPicker {
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The remembered onResult is keyed only on scope, so callbacks are read through updated state
    // to always reach the latest caller lambdas.
    val currentAttached by rememberUpdatedState(onAttached)
    val currentRefused by rememberUpdatedState(onRefused)

    val onResult: (PickResult) -> Unit =
        remember(scope) {
            {
                    result: PickResult ->
                when (result) {
                    is PickResult.Selected -> {
                        scope.launch {
                            try {
                                val encoded =
                                    withContext(Dispatchers.Default) {
                                        // A failure on any one image throws out of map, so none of
                                        // the selection is attached.
                                        result.images.map { it.encodeToBase64() }
                                    }
                                currentAttached(encoded)
                            } catch (e: CancellationException) {
                                // Rethrow so a cancelled scope, such as when the composable leaves
                                // composition, is not reported as ProcessingFailed.
                                throw e
                            } catch (e: Exception) {
                                // Drop this image, keep the pane usable.
                                currentRefused(MediaRejection.ProcessingFailed)
                            } finally {
                                // Runs on success, failure and cancellation alike, so busy cannot
                                // stay set after the encode ends.
                                busy.value = false
                            }
                        }
                    }
                    PickResult.Cancelled -> busy.value = false
                    is PickResult.Refused -> {
                        busy.value = false
                        currentRefused(result.reason)
                    }
                }
            }
        }

    val clipboard = rememberClipboardImageReader()
    val launchPicker = rememberImagePicker(onResult)
    // Clipboard reads go through the same onResult path, so pasted images get the same encoding
    // and refusal handling.
    val pasteImage: () -> Unit = remember(scope, onResult, clipboard) { { scope.launch { onResult(clipboard()) } } }

    return remember(launchPicker, pasteImage) { AttachmentPicker(launchPicker, busy, pasteImage, {}) }
}
