/*
 * Represents a video download's outcome: a ready file path, or too large, unsupported, or failed.
 */
package com.cylerix.zendaza.core.media

import okio.Path

sealed interface VideoDownload {
    data class Ready(val path: Path) : VideoDownload
    data object TooLarge : VideoDownload
    data object Unsupported : VideoDownload
    data object Failed : VideoDownload
}
