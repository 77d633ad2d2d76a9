@file:JvmName("AnimationPassThroughKt")

package com.cylerix.zendaza.core.media

const val IMAGE_HEADER_PROBE_BYTES = 64

/** True when the image header identifies a GIF. */
internal fun ByteArray.isAnimatableFormat(): Boolean =
    readImageHeader()?.format == ImageFormat.Gif

/**
 * Checks a GIF's bounds and byte size without decoding it. Anything that is
 * not a readable GIF header is reported as not animated.
 */
internal fun animationPassThrough(bytes: ByteArray): AnimationPassThrough {
    val header = bytes.readImageHeader() ?: return AnimationPassThrough.NotAnimated
    if (header.format != ImageFormat.Gif) return AnimationPassThrough.NotAnimated
    // Dimensions are checked before size, so an oversized GIF is refused for its bounds first.
    rejectionForSourceBounds(header.width, header.height)?.let { reason ->
        return AnimationPassThrough.Refused(reason)
    }
    rejectionForResultBytes(bytes.size)?.let { reason ->
        return AnimationPassThrough.Refused(reason)
    }
    // The original bytes pass through as-is, so the animation frames are kept.
    return AnimationPassThrough.Allowed(bytes)
}
