/*
 * Three outcomes of an animation check: not animated, allowed carrying the image bytes, or refused
 * with a rejection reason.
 */
package com.cylerix.zendaza.core.media

internal sealed interface AnimationPassThrough {
    data object NotAnimated : AnimationPassThrough
    data class Allowed(val bytes: ByteArray) : AnimationPassThrough {
        /**
         * Arrays compare by identity, so equality uses their content.
         */
        override fun equals(other: Any?): Boolean =
            this === other || other is Allowed && bytes.contentEquals(other.bytes)

        override fun hashCode(): Int = bytes.contentHashCode()
    }
    data class Refused(val reason: MediaRejection) : AnimationPassThrough
}
