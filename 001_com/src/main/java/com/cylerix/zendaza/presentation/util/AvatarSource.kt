package com.cylerix.zendaza.presentation.util

/**
 * Decoded avatar bytes plus the cache key that keys them.
 *
 * The key is derived from the bytes themselves (their SHA-256), so identical
 * bytes share one cache entry and new bytes get a new entry.
 */
internal class AvatarSource(val bytes: ByteArray, val cacheKey: String)
