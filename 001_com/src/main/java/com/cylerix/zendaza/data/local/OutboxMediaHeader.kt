package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.media.readVideoFormat

import java.io.IOException

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import okio.buffer

/**
 * 5,464 base64 characters decode to 4,098 bytes (5,464 / 4 × 3). Being a multiple of 4 ends on a
 * whole group.
 */
private const val HEADER_BASE64_CHARS = 5_464L

/** Decodes the start of a stored base64 payload, returning at most 4 KiB of raw bytes. */
@OptIn(ExperimentalEncodingApi::class)
internal fun OutboxAttachmentStore.mediaHeader(stored: String): ByteArray {
    val source = open(stored) ?: throw IOException("Attachment payload is unreadable")
    return source.buffer().use { buffered ->
        buffered.request(HEADER_BASE64_CHARS)
        Base64.decode(buffered.readByteArray(minOf(buffered.buffer.size, HEADER_BASE64_CHARS)))
    }.let { it.copyOf(minOf(it.size, 4 * 1024)) }
}

/** Returns the stored attachment's preview, or an outbox-video reference when a stored file holds video. */
internal fun OutboxAttachmentStore.preview(stored: String): String? {
    if (stored.startsWith("file:")) {
        // A malformed payload falls through to read(stored), while an unreadable one yields no
        // preview at all.
        val header = try { mediaHeader(stored) } catch (_: IllegalArgumentException) { null } catch (_: IOException) { return null }
        if (header?.readVideoFormat() != null) return "outbox-video:${stored.removePrefix("file:")}"
    }
    return read(stored)
}
