package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.architecture.MviEvent
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.VideoPlaybackContext
import com.cylerix.zendaza.core.media.VideoSource

/**
 * A one-time side effect emitted by the message thread.
 */
@MviEvent
sealed interface MessageThreadEvent {

    /**
     * A send failed.
     */
    data object SendFailed : MessageThreadEvent

    /**
     * Picked attachments were refused for the given [reason].
     */
    data class AttachmentsRefused(val reason: MediaRejection) : MessageThreadEvent

    /**
     * Plays the video at [url] from [source], tagged with the [generation] and [requestId]
     * it was requested under, using the given [playback] context.
     */
    data class PlayVideo(
        val url: String,
        val source: VideoSource,
        val generation: Long,
        val requestId: Long,
        val playback: VideoPlaybackContext,
    ) : MessageThreadEvent

    /**
     * The bytes of an image to copy, or null.
     */
    data class CopyImageBytes(val bytes: ByteArray?) : MessageThreadEvent {
        // Arrays compare and hash by content.
        override fun equals(other: Any?): Boolean =
            this === other || (other is CopyImageBytes && bytes.contentEquals(other.bytes))

        override fun hashCode(): Int = bytes?.contentHashCode() ?: 0
    }
}
