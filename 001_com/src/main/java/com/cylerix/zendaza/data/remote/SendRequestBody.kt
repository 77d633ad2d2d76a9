package com.cylerix.zendaza.data.remote

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeByte
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import okio.BufferedSource
import okio.buffer
import kotlin.io.use

/**
 * The send request body, built to a fixed length and streamed to the wire an attachment at a time.
 *
 * Each attachment is copied straight from its source to the channel in small chunks, never
 * buffered whole.
 *
 * The content length is computed up front and counted by bytes, so an attachment whose size
 * changes while it is being sent fails the upload rather than sending a misframed body.
 */
internal class SendRequestBody(
    sender: String,
    to: List<String>,
    msg: String,
    private val media: List<OutgoingMedia>,
) : OutgoingContent.WriteChannelContent() {

    private val head: ByteArray

    /** The data URI prefix for each attachment, which is the same for two attachments of the same type */
    private val prefixes: List<ByteArray>

    override val contentType: ContentType = ContentType.Application.Json

    override val contentLength: Long

    init {
        val header = buildString {
            // Each string is encoded as a quoted, escaped JSON value, so its text cannot break the
            // surrounding object.
            append("""{"sender":""").append(Json.encodeToString(String.serializer(), sender))
            append(""","to":[""")
                .append(to.joinToString(",") { Json.encodeToString(String.serializer(), it) })
            append("""],"msg":""").append(Json.encodeToString(String.serializer(), msg))
            append(""","media":[""")
        }
        // The length is counted in UTF-8 bytes, not characters.
        head = header.encodeToByteArray()
        prefixes = media.map { "\"data:${it.mimeType};base64,".encodeToByteArray() }

        // The commas between attachments number one fewer than the attachments, and none for an
        // empty list. For example, a 40-byte head, the 2-byte tail and two attachments with
        // 23-byte prefixes and lengths 100 and 200 give 40 + 2 + 1 + (23 + 100 + 1) + (23 + 200 +
        // 1) = 391.
        var total = head.size + TAIL.size + (media.size - 1).coerceAtLeast(0).toLong()
        media.forEachIndexed { index, attachment ->
            total += prefixes[index].size + attachment.length + 1 // the closing quote
        }
        contentLength = total
    }

    /**
     * Opening and reading the sources blocks, so this runs on the IO dispatcher.
     */
    override suspend fun writeTo(channel: ByteWriteChannel) = withContext(Dispatchers.IO) {
        channel.writeFully(head)
        media.forEachIndexed { index, attachment ->
            if (index > 0) channel.writeByte(COMMA)
            channel.writeFully(prefixes[index])
            val written = attachment.open().buffer().use { source ->
                source.copyTo(channel)
            }
            // A short or long read would leave the declared content length wrong, so the upload
            // fails here instead.
            check(written == attachment.length) { "attachment changed while it was being sent" }
            channel.writeByte(QUOTE)
        }
        channel.writeFully(TAIL)
    }

    /** Copies the rest of this source to [channel] in fixed-size chunks and returns the bytes copied. */
    private suspend fun BufferedSource.copyTo(channel: ByteWriteChannel): Long {
        val chunk = ByteArray(CHUNK_BYTES)
        var total = 0L
        while (true) {
            val read = read(chunk, 0, chunk.size)
            if (read == -1) return total
            channel.writeFully(chunk, 0, read)
            total += read
        }
    }

    private companion object {
        val TAIL: ByteArray = "]}".encodeToByteArray()
        const val CHUNK_BYTES = 32 * 1024
        const val COMMA: Byte = 44
        const val QUOTE: Byte = 34
    }
}
