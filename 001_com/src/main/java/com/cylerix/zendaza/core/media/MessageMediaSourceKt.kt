@file:JvmName("MessageMediaSourceKt")

package com.cylerix.zendaza.core.media

import kotlin.io.encoding.Base64

/**
 * Resolves a message media token: values containing `://` become verified
 * remote pictures, other values are decoded as bounded base64 (bare or
 * behind an allowed data URI prefix) and classified by their content;
 * everything else is [MessageMediaSource.Unavailable]. Decodes local
 * content synchronously.
 */
fun resolveMessageMedia(
    raw: String,
    policy: MediaHostPolicy = MediaHostPolicy(),
): MessageMediaSource {
    if (raw.isBlank()) {
        return MessageMediaSource.Unavailable
    }
    // `://` is outside the base64 alphabet, so such a token could never decode and is treated as a
    // URL.
    if (raw.contains("://")) {
        val url = verifiedMediaUrl(raw, policy)
            ?: return MessageMediaSource.Unavailable
        return MessageMediaSource.Picture.Remote(RemoteMessageImage(url))
    }
    val bytes = decodeBoundedBase64(raw) ?: return MessageMediaSource.Unavailable
    // Unknown content still gets the image check and renders only with a valid header.
    return when (bytes.readMediaKind()) {
        MediaKind.Video -> MessageMediaSource.Video.Local(bytes)
        MediaKind.Image, MediaKind.Unknown ->
            if (bytes.isSafeImage()) {
                MessageMediaSource.Picture.Local(bytes)
            } else {
                MessageMediaSource.Unavailable
            }
    }
}

/** True when the bytes are at most 10 MiB and carry an image header within limits. */
fun ByteArray.isSafeImage(): Boolean =
    size.toLong() <= 10_485_760L &&
        readImageHeader()?.withinLimits() == true

/**
 * Decodes bare base64 or a data URI with one of [ALLOWED_DATA_PREFIXES],
 * capping the encoded length before any decode. Parameterized types
 * (`data:image/png;charset=utf-8;base64,`) are rejected. Returns null for
 * empty, oversized or invalid input.
 */
fun decodeBoundedBase64(raw: String): ByteArray? {
    val encoded = when {
        !raw.startsWith(DATA_SCHEME_PREFIX) -> raw
        // A data URI with another type or with parameters is rejected, never decoded as bare
        // base64.
        ALLOWED_DATA_PREFIXES.none { raw.startsWith(it, ignoreCase = true) } -> return null
        else -> raw.substringAfter(BASE64_MARKER)
    }
    // The length is capped before decoding, so oversized input never allocates a decoded buffer.
    if (encoded.isEmpty() || encoded.length > MediaLimits.MAX_BASE64_LENGTH) {
        return null
    }
    // Malformed base64 throws, and that becomes null like every other rejection.
    return runCatching { Base64.decode(encoded) }.getOrNull()
}

private const val DATA_SCHEME_PREFIX = "data:"

private const val BASE64_MARKER = "base64,"

/** Data URI prefixes for each supported image MIME type. */
private val ALLOWED_DATA_PREFIXES =
    ImageFormat.entries.map { "$DATA_SCHEME_PREFIX${it.mimeType};$BASE64_MARKER" }
