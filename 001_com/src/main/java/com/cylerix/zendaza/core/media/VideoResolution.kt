/*
 * Outcomes of resolving a video: a playable source, or one of three failure kinds.
 */
package com.cylerix.zendaza.core.media

sealed interface VideoResolution {
    data class Play(val source: VideoSource) : VideoResolution
    data object TooLarge : VideoResolution
    data object Unsupported : VideoResolution
    data object Failed : VideoResolution
}
