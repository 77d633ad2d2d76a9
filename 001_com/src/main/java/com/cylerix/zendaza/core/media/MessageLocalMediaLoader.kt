package com.cylerix.zendaza.core.media

/**
 * Resolves a stored media reference (see [LOCAL_VIDEO_PREFIX]) to its
 * media source.
 */
fun interface MessageLocalMediaLoader {
    suspend fun resolve(reference: String): MessageMediaSource
}
