/*
 * Keeps draft attachment payloads either inline, as the text itself, or as files named
 * "partId-index" in one directory, referenced by "file:" plus that name. Each reader (read, size,
 * open, decodedSize) branches on that prefix and returns null instead of throwing on a missing or
 * unreadable file. matches compares a stored file with an attachment's encoded form chunk by chunk
 * after a cheap length check. Deletions go by name prefix and ignore failures.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.DraftAttachment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import okio.Buffer
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.Source
import okio.buffer

class OutboxAttachmentStore(
    private val directory: Path,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) {
    internal val mutations = Mutex()

    internal fun preparation(
        partId: String,
        count: Int,
    ): PreparedOutboxAttachments = PreparedOutboxAttachments(directory, fileSystem, partId, count)

    /**
     * Overwrites any earlier file of the same part and index, creating the directory first if
     * needed.
     */
    fun write(partId: String, index: Int, payload: String): String {
        val name = "$partId-$index"
        fileSystem.createDirectories(directory)
        fileSystem.write(directory / name) { writeUtf8(payload) }
        return "$FILE_PREFIX$name"
    }

    fun write(
        partId: String,
        index: Int,
        attachment: DraftAttachment,
        checkActive: () -> Unit = {},
    ): String {
        val name = "$partId-$index"
        fileSystem.createDirectories(directory)
        // checkActive is passed to the encoder so a long copy can be stopped; the encoded source
        // is closed once the copy ends.
        fileSystem.encodedSource(attachment, checkActive).use { encoded ->
            fileSystem.write(directory / name) { writeAll(encoded) }
        }
        return "$FILE_PREFIX$name"
    }

    fun matches(
        stored: String,
        attachment: DraftAttachment,
        checkActive: () -> Unit = {},
    ): Boolean {
        // Base64 length of the attachment, padding included.
        val expectedLength = (attachment.byteCount + 2) / 3 * 4
        // For example, a 10-byte attachment must be stored as (10+2)/3*4 = 16 characters; a
        // missing file gives a null size and fails here too.
        if (size(stored) != expectedLength) return false
        val existing: BufferedSource = open(stored)?.buffer() ?: return false
        return existing.use { persisted ->
            fileSystem.encodedSource(attachment, checkActive).buffer().use { expected ->
                while (!persisted.exhausted()) {
                    checkActive()
                    // request buffers up to 8192 bytes, and count is what was actually buffered,
                    // which is smaller near the end.
                    persisted.request(8_192L)
                    val count = minOf(8_192L, persisted.buffer.size)
                    // The expected stream must supply the same count and equal bytes, or the
                    // payloads differ.
                    if (
                        !expected.request(count) ||
                        persisted.readByteString(count) != expected.readByteString(count)
                    ) return false
                }
                // The stored data has run out, so it matches only if the expected stream has no
                // bytes left.
                expected.exhausted()
            }
        }
    }

    fun read(stored: String): String? {
        // A value without the prefix is the payload itself.
        if (!stored.startsWith(FILE_PREFIX)) return stored
        return runCatching { fileSystem.read(pathOf(stored)) { readUtf8() } }.getOrNull()
    }

    fun size(stored: String): Long? {
        if (!stored.startsWith(FILE_PREFIX)) return stored.encodeToByteArray().size.toLong()
        return payloadOrNull { fileSystem.metadataOrNull(pathOf(stored))?.size }
    }

    fun open(stored: String): Source? {
        if (!stored.startsWith(FILE_PREFIX)) return Buffer().writeUtf8(stored)
        return payloadOrNull { fileSystem.source(pathOf(stored)) }
    }

    private inline fun <T> payloadOrNull(block: () -> T): T? = try {
        block()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Exception) {
        null
    }

    internal fun pathOf(stored: String): Path {
        val name = stored.removePrefix(FILE_PREFIX)
        // Only one plain name segment is accepted, so the path stays a direct child of directory;
        // a rejected name throws, which the readers turn into null.
        require(PAYLOAD_NAME.matches(name) && name != "." && name != "..")
        return directory / name
    }

    // Decoded byte count of a Base64 payload, derived from its length and trailing '=' padding.
    internal fun decodedSize(stored: String): Long? = try {
        val length = size(stored) ?: return null
        // Base64 text must be a positive multiple of four characters long.
        if (length < 4 || length % 4 != 0L) return null
        // For a file only the last two bytes are read, e.g. length 16 ending "==" gives 16/4*3-2 =
        // 10 bytes.
        val ending = if (stored.startsWith(FILE_PREFIX)) {
            ByteArray(2).also { bytes ->
                fileSystem.openReadOnly(pathOf(stored)).use { handle ->
                    if (handle.read(length - 2, bytes, 0, 2) != 2) return null
                }
            }.decodeToString()
        } else {
            stored.takeLast(2)
        }
        val padding = ending.count { it == '=' }
        length / 4 * 3 - padding
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Exception) {
        null
    }

    fun delete(partId: String) {
        runCatching {
            // Only files whose name starts with this part id and a dash are removed.
            fileSystem.list(directory).filter { it.name.startsWith("$partId-") }
                .forEach { fileSystem.delete(it) }
        }
    }

    fun deleteAll() {
        runCatching { fileSystem.deleteRecursively(directory) }
    }

    fun deleteOrphans(liveParts: Set<String>) {
        runCatching {
            fileSystem.list(directory)
                .filterNot { it.name.substringBefore('~').substringBeforeLast('-') in liveParts }
                .forEach { fileSystem.deleteRecursively(it) }
        }
    }

    private companion object {
        const val FILE_PREFIX = "file:"
        val PAYLOAD_NAME = Regex("[A-Za-z0-9_.~-]+")
    }
}
