package com.cylerix.zendaza.core.media

/** Resolved rendering source for one message's media token. */
sealed interface MessageMediaSource {

    sealed interface Picture : MessageMediaSource {

        /** Decoded image bytes carried inline in the message. */
        data class Local(val bytes: ByteArray) : Picture {
            /**
             * Data classes compare arrays by reference, so equal bytes are compared by content
             * instead.
             */
            override fun equals(other: Any?): Boolean =
                this === other || other is Local && bytes.contentEquals(other.bytes)

            override fun hashCode(): Int = bytes.contentHashCode()
        }

        /** Remote image loaded through Coil via [request]. */
        data class Remote(val request: RemoteMessageImage) : Picture
    }

    sealed interface Video : MessageMediaSource {
        val totalBytes: Long?

        /** Decoded video bytes carried inline in the message. */
        data class Local(val bytes: ByteArray) : Video {
            // Inline bytes are fully known, so unlike Remote this size is never null.
            override val totalBytes: Long = bytes.size.toLong()

            override fun equals(other: Any?): Boolean =
                this === other || other is Local && bytes.contentEquals(other.bytes)

            override fun hashCode(): Int = bytes.contentHashCode()
        }

        /**
         * A null totalBytes means the remote size is not known.
         */
        data class Remote(val url: String, override val totalBytes: Long?) : Video

        /**
         * The reference is resolved later through MessageLocalMediaLoader, for example one
         * starting with LOCAL_VIDEO_PREFIX.
         */
        data class Stored(val reference: String, override val totalBytes: Long) : Video
    }

    /** The media probe failed. */
    data object ProbeFailed : MessageMediaSource

    /** The value did not resolve to a safe source; nothing is rendered. */
    data object Unavailable : MessageMediaSource
}
