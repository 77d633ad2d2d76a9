package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.DraftAttachment

import kotlin.io.encoding.Base64

import okio.Path.Companion.toPath
import okio.buffer

/**
 * 24576 is a multiple of 3, so each chunk encodes without padding. The concatenated chunks then
 * equal one continuous base64 string of 32768 characters per chunk.
 */
private const val CHUNK_BYTES = 24 * 1024L

/**
 * Exposes one draft attachment as base64 text without materialising the whole encoded string.
 * Fails if the file's size differs from the attachment's recorded byte count.
 */
fun okio.FileSystem.encodedSource(
    attachment: DraftAttachment,
    checkActive: () -> Unit = {},
): okio.Source {
    val path = attachment.path.toPath()
    val sourceBytes = metadata(path).size
    // The size is checked again while streaming, because the file can still change after this
    // point.
    check(sourceBytes == attachment.byteCount) { "Draft attachment changed" }
    val input = source(path).buffer()
    return object : okio.Source {
        // Encoded output of the current chunk, drained before the next chunk is read.
        private val encoded = okio.Buffer()

        private var rawBytes = 0L

        override fun read(sink: okio.Buffer, byteCount: Long): Long {
            // Called on every read, so an ended session stops the stream mid-way.
            checkActive()
            require(byteCount >= 0L)
            if (byteCount == 0L) return 0L
            if (encoded.size == 0L) {
                input.request(CHUNK_BYTES)
                val chunk = minOf(CHUNK_BYTES, input.buffer.size)
                if (chunk == 0L) {
                    // At end of file, the bytes read must equal the recorded count, which catches
                    // a file that shrank.
                    check(rawBytes == attachment.byteCount) { "Draft attachment changed" }
                    return -1L
                }
                rawBytes += chunk
                // Catches a file that grew before its extra bytes are encoded.
                check(rawBytes <= attachment.byteCount) { "Draft attachment changed" }
                encoded.writeUtf8(
                    Base64.Default.encode(input.readByteArray(chunk)),
                )
            }
            return encoded.read(sink, byteCount)
        }

        override fun timeout(): okio.Timeout = input.timeout()

        override fun close() = input.close()
    }
}
