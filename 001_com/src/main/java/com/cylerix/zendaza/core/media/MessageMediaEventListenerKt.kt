@file:JvmName("MessageMediaEventListenerKt")

package com.cylerix.zendaza.core.media

import coil3.EventListener
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import com.cylerix.zendaza.core.telemetry.CrashReporter

/**
 * Reports a Coil download failure for [request] through [crashReporter].
 * Only remote message-image loads are reported, and only when the error
 * was not a media refusal. The report carries the fixed decoder cause
 * instead of the original error, so no URL reaches the event.
 */
fun reportMessageMediaError(
    crashReporter: CrashReporter,
    request: ImageRequest,
    result: ErrorResult,
) {
    // Requests with any other data, such as raw bytes, are never reported.
    if (request.data !is RemoteMessageImage) {
        return
    }
    if (result.throwable.mediaRefusalOrNull() != null) {
        return
    }
    // The fixed tag keeps these reports apart from other non-fatal events.
    crashReporter.recordNonFatal(
        MediaRefusedException(MediaRefusal.Decoder),
        "message-media-download",
    )
}

/** A Coil [EventListener] that hands each failed image load to [reportMessageMediaError]. */
fun CrashReporter.messageMediaEventListener(): EventListener {
    val crashReporter = this
    return object : EventListener() {
        override fun onError(request: ImageRequest, result: ErrorResult) =
            reportMessageMediaError(crashReporter, request, result)
    }
}
