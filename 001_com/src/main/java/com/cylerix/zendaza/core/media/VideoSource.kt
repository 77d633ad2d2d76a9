/*
 * Where playable video comes from: a local file path or a remote URL.
 */
package com.cylerix.zendaza.core.media

sealed interface VideoSource {
    data class LocalFile(val path: String) : VideoSource
    data class Remote(val url: String) : VideoSource
}
