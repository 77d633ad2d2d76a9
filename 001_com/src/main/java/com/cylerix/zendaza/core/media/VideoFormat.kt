/*
 * Pairs each container with its extension and MIME type, and looks a container up by extension.
 */
package com.cylerix.zendaza.core.media

/**
 * Video containers with their file extension and MIME type.
 */
enum class VideoFormat(val extension: String, val mimeType: String) {
    Mp4("mp4", "video/mp4"),
    QuickTime("mov", "video/quicktime"),
    ThreeGpp("3gp", "video/3gpp"),
    ThreeGpp2("3g2", "video/3gpp2"),
    WebM("webm", "video/webm"),
    Matroska("mkv", "video/x-matroska"),
    ;

    companion object {
        /**
         * Matching ignores case, so "MOV" gives QuickTime; an extension with no match returns
         * null.
         */
        fun fromExtension(extension: String): VideoFormat? =
            entries.firstOrNull { it.extension == extension.lowercase() }
    }
}
