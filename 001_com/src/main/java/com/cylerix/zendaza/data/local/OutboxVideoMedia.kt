/*
 * Validates a stored Base64 video attachment and decodes it into the playback cache. resolve only
 * checks that the header parses to a video format and that the declared size is known and within
 * 32 MiB, without decoding anything. prepare runs the same checks plus platform format support,
 * reuses an existing cache entry, and otherwise streams the decoded bytes into a temporary path
 * before publishing it. Both run on the IO dispatcher, rethrow cancellation and turn any other
 * exception into a failure result.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.core.media.MessageVideoCache
import com.cylerix.zendaza.core.media.VideoDownload
import com.cylerix.zendaza.core.media.VideoFormat
import com.cylerix.zendaza.core.media.platformSupportsVideoFormat
import com.cylerix.zendaza.core.media.readVideoFormat

import java.util.concurrent.CancellationException

import kotlin.io.encoding.Base64
import kotlin.io.use

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * Boundary adapter that moves a video attachment from the Base64 outbox store into the playback
 * cache. Base64-to-binary processing is streamed in fixed-size encoded chunks so the encoded
 * payload and the decoded result never have to be held in memory as a whole.
 */
class OutboxVideoMedia(
    private val store: OutboxAttachmentStore,
    private val cache: MessageVideoCache,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
    private val supportsFormat: suspend (VideoFormat) -> Boolean = ::platformSupportsVideoFormat,
) {

    /**
     * The limit is 32 × 1024 × 1024 = 33,554,432 bytes, so a declared size of 40,000,000 gives
     * Unavailable; platform support is not checked here.
     */
    suspend fun resolve(reference: String): MessageMediaSource = withContext(Dispatchers.IO) {
        try {
            val stored = storedValue(reference)
            // The parsed format is discarded; it only decides whether the reference counts as a
            // video.
            store.mediaHeader(stored).readVideoFormat() ?: return@withContext MessageMediaSource.Unavailable
            val declaredBytes = store.decodedSize(stored) ?: return@withContext MessageMediaSource.Unavailable
            if (declaredBytes > 32L * 1024L * 1024L) {
                return@withContext MessageMediaSource.Unavailable
            }
            MessageMediaSource.Video.Stored(reference, declaredBytes)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Exception) {
            MessageMediaSource.Unavailable
        }
    }

    suspend fun prepare(reference: String): VideoDownload = withContext(Dispatchers.IO) {
        // Computed outside the try so the finally block can always delete it, on success, failure
        // or cancellation.
        val temporary = cache.temporaryPathFor(reference)
        try {
            val stored = storedValue(reference)
            val format = store.mediaHeader(stored).readVideoFormat() ?: return@withContext VideoDownload.Failed
            if (!supportsFormat(format)) {
                return@withContext VideoDownload.Unsupported
            }
            val declaredBytes = store.decodedSize(stored) ?: return@withContext VideoDownload.Failed
            if (declaredBytes > 32L * 1024L * 1024L) {
                return@withContext VideoDownload.TooLarge
            }
            // The cache is consulted only after validation, so a reference that fails the checks
            // is rejected even if a cached copy exists.
            cache.existing(reference)?.let { return@withContext VideoDownload.Ready(it) }

            cache.prepare()
            if (!decode(stored, temporary, declaredBytes)) {
                return@withContext VideoDownload.Failed
            }
            // Checked again after decoding so a cancelled call never publishes a file.
            currentCoroutineContext().ensureActive()
            val ready = cache.publish(reference, temporary, format)
            VideoDownload.Ready(ready)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Exception) {
            VideoDownload.Failed
        } finally {
            cache.delete(temporary)
        }
    }

    /**
     * Returns true only when the decoded total equals expectedBytes; a missing source gives false.
     */
    private suspend fun decode(
        stored: String,
        destination: Path,
        expectedBytes: Long,
    ): Boolean {
        var written = 0L
        val source = store.open(stored) ?: return false
        source.buffer().use { encodedSource ->
            fileSystem.sink(destination).buffer().use { decodedSink ->
                while (!encodedSource.exhausted()) {
                    currentCoroutineContext().ensureActive()
                    encodedSource.request(BASE64_CHUNK_BYTES)
                    // Takes at most 32,768 encoded bytes per step, so 100,000 encoded bytes are
                    // read as 32,768, 32,768, 32,768 and 1,696.
                    val encodedChunk = encodedSource.readByteArray(minOf(encodedSource.buffer.size, BASE64_CHUNK_BYTES))
                    val decodedChunk = Base64.decode(encodedChunk)
                    written += decodedChunk.size
                    // Stop as soon as the decoded data exceeds the declared size.
                    if (written > expectedBytes) {
                        return false
                    }
                    decodedSink.write(decodedChunk)
                }
            }
        }
        // Data shorter than declared also fails; prepare's finally then removes the partial file.
        return written == expectedBytes
    }

    private fun storedValue(reference: String): String {
        // "outbox-video:abc" becomes "file:abc"; any other prefix throws IllegalArgumentException,
        // which the callers map to Unavailable or Failed.
        require(reference.startsWith("outbox-video:"))
        return "file:" + reference.removePrefix("outbox-video:")
    }

    private companion object {
        // Encoded bytes read per step; a multiple of 4 so each chunk decodes on its own.
        const val BASE64_CHUNK_BYTES = 32_768L
    }
}
