package com.cylerix.zendaza.core.media

// Outcome of a media pick: the selected images, a cancellation, or a refusal with its reason.
sealed interface PickResult {
    /**
     * ByteArray equality is by reference, so equals ignores image content.
     */
    data class Selected(val images: List<ByteArray>) : PickResult
    data object Cancelled : PickResult
    data class Refused(val reason: MediaRejection) : PickResult
}
