package com.cylerix.zendaza.core.media

/** Size and count caps for media handling. */
object MediaLimits {
    const val MAX_URL_LENGTH = 4_096
    const val MAX_REDIRECTS = 3

    /**
     * 10,485,760 bytes; MAX_BASE64_LENGTH derived from it is 13,981,016.
     */
    const val MAX_IMAGE_BYTES = 10L * 1024 * 1024
    const val MAX_IMAGE_SIDE_PX = 8_192
    /**
     * Below 8,192 × 8,192 (67,108,864), so both caps apply.
     */
    const val MAX_IMAGE_PIXELS = 32_000_000L

    const val DOWNLOAD_CHUNK_BYTES = 32 * 1024

    /** Cap on bytes read for a video container header. */
    const val MAX_VIDEO_HEADER_BYTES = 4L * 1024
    const val MAX_RANGE_READ_BYTES = 1024 * 1024

    /** Whole-file cap for video. */
    const val MAX_VIDEO_BYTES = 32L * 1024 * 1024

    /** Base64 length of an image at [MAX_IMAGE_BYTES]. */
    val MAX_BASE64_LENGTH: Int =
        (MAX_IMAGE_BYTES.toInt() + 2) / 3 * 4
}
