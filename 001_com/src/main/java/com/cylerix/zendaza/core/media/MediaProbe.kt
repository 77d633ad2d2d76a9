package com.cylerix.zendaza.core.media

/**
 * The media kind read from a file's head, and its total size in bytes when
 * known; [totalBytes] is null otherwise.
 */
data class MediaProbe(
    val kind: MediaKind,
    val totalBytes: Long?,
)
