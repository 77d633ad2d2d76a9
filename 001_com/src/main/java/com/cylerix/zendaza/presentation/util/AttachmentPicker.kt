/*
 * Routes gallery, camera, video and clipboard picks through one shared busy flag so that only one
 * pick runs at a time, and drops any request made while the flag is set. Each accepted pick first
 * binds the caller's current result and refusal handlers into a PickDelivery, then sets the flag
 * and starts the pick. The image and video handlers send each result to those bound targets and
 * clear the flag on every outcome, including cancellation.
 */
package com.cylerix.zendaza.presentation.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.cylerix.zendaza.core.media.ImagePicker
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.PickResult
import com.cylerix.zendaza.core.media.VideoPickResult
import com.cylerix.zendaza.core.media.rememberClipboardImageReader
import com.cylerix.zendaza.core.media.rememberImagePicker
import com.cylerix.zendaza.core.media.rememberVideoPicker
import com.cylerix.zendaza.domain.model.DraftVideoSource
import kotlinx.coroutines.launch

/**
 * Galeri, kamera, video ve pano seçimlerini tek bir meşguliyet kilidinin arkasından sunan seçici.
 * Kilit tutulurken gelen yeni istekler yok sayılır.
 */
class AttachmentPicker internal constructor(
    private val delegate: ImagePicker,
    private val busy: MutableState<Boolean>,
    private val pasteRequest: () -> Unit,
    private val beforePick: () -> Unit,
    private val videoRequest: () -> Unit = {},
) : ImagePicker {

    /** Bir seçim sürüyorsa true döner. */
    fun isBusy(): Boolean = busy.value

    override fun pickFromGallery() = whenFree(delegate::pickFromGallery)

    override fun pickMultipleFromGallery() = whenFree(delegate::pickMultipleFromGallery)

    override fun capturePhoto() = whenFree(delegate::capturePhoto)

    fun pickVideo() = whenFree(videoRequest)

    fun pasteFromClipboard() = whenFree(pasteRequest)

    /** Kilit boşsa teslim hedeflerini bağlar, kilidi alır ve seçimi başlatır; meşgulken istek yok sayılır. */
    private inline fun whenFree(pick: () -> Unit) {
        // A request made while busy is dropped, not queued, so the caller gets no result for it.
        if (busy.value) return
        // Targets are bound before the flag is set and the pick starts, so a result that arrives
        // immediately still finds its handlers.
        beforePick()
        busy.value = true
        pick()
    }
}

/**
 * [AttachmentPicker]'ı hatırlar. Seçim başlarken güncel hedefler teslim nesnesine bağlanır;
 * sonuç (seçim, ret ya da iptal) geldiğinde kilit bırakılır.
 */
@Composable
fun rememberAttachmentPicker(
    onPickStarted: () -> (List<ByteArray>) -> Unit,
    onVideoPickStarted: () -> (DraftVideoSource) -> Unit,
    onRefused: (MediaRejection) -> Unit,
): AttachmentPicker {
    // This one flag is shared by the picker and both result handlers, and only those handlers
    // clear it.
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // beforePick is remembered only once, so it reads the latest callbacks through these holders
    // instead of the lambdas from the first composition.
    val currentStart = rememberUpdatedState(onPickStarted)
    val currentVideoStart = rememberUpdatedState(onVideoPickStarted)
    val currentRefused = rememberUpdatedState(onRefused)
    val delivery = remember { PickDelivery() }
    val handle: (PickResult) -> Unit = remember(delivery) {
        { result ->
            try {
                when (result) {
                    is PickResult.Selected -> delivery.attached(result.images)
                    is PickResult.Refused -> delivery.refused(result.reason)
                    PickResult.Cancelled -> Unit
                }
            } finally {
                // Runs even if a target throws, so the picker cannot stay locked after any result.
                busy.value = false
            }
        }
    }
    val readClipboard = rememberClipboardImageReader()
    val delegate = rememberImagePicker(handle)
    val handleVideo: (VideoPickResult) -> Unit = { result ->
        try {
            when (result) {
                is VideoPickResult.Selected -> delivery.video(result.source)
                // A failed video is reported through the same refusal target that image rejections
                // use.
                VideoPickResult.Failed -> delivery.refused(MediaRejection.ProcessingFailed)
                VideoPickResult.Cancelled -> Unit
            }
        } finally {
            busy.value = false
        }
    }
    val video = rememberVideoPicker(handleVideo)
    // The clipboard result goes through handle, so pasting binds and releases the flag the same
    // way as the image picks.
    val paste: () -> Unit = remember(scope, handle, readClipboard) {
        { scope.launch { handle(readClipboard()) } }
    }
    val beforePick: () -> Unit = remember {
        {
            // onPickStarted is called once for each accepted pick, and the target it returns
            // receives that pick's images.
            delivery.attached = currentStart.value()
            delivery.video = currentVideoStart.value()
            delivery.refused = currentRefused.value
        }
    }
    // busy and beforePick never change across compositions, so only these three keys can cause a
    // new picker to be built.
    return remember(delegate, paste, video) {
        AttachmentPicker(delegate, busy, paste, beforePick, video)
    }
}
