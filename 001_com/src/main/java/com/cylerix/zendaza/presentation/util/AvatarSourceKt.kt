package com.cylerix.zendaza.presentation.util

import coil3.PlatformContext
import coil3.request.ImageRequest
import com.cylerix.zendaza.core.media.decodeBase64ToBytes
import okio.ByteString.Companion.toByteString

private const val AVATAR_KEY_PREFIX = "avatar:"

/**
 * Decodes a base64 avatar payload and derives its content-addressed cache
 * key, or `null` when the payload cannot be decoded.
 */
internal fun String.toAvatarSource(): AvatarSource? {
    val bytes = decodeBase64ToBytes() ?: return null
    // Hashing the bytes means identical avatars share a key. The prefix keeps these keys apart
    // from other memory-cache keys.
    return AvatarSource(bytes, AVATAR_KEY_PREFIX + bytes.toByteString().sha256().hex())
}

/**
 * Using the content key as the memory-cache key lets a changed payload skip a stale entry and an
 * unchanged one reuse it.
 */
internal fun AvatarSource.toImageRequest(context: PlatformContext): ImageRequest =
    ImageRequest.Builder(context)
        .data(bytes)
        .memoryCacheKey(cacheKey)
        .build()
