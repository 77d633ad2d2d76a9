package com.cylerix.zendaza.core.media

/**
 * Resolves a stored media reference (see [LOCAL_VIDEO_PREFIX]) to its
 * media source.
 */
interface MessageLocalMediaLoader {
    /**
     * Null means the reference resolved to no media source.
     */
    suspend fun resolve(reference: String): MessageMediaSource?
}
