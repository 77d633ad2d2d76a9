package com.cylerix.zendaza.core.media

import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * Downloads a verified video to the cache, bounded in size.
 *
 * Each redirect is re-verified by [MediaHostPolicy], and the body is written only while it
 * stays within the cap. The response lands in a temporary file first; only once the
 * container is known, complete and supported is it published to [MessageVideoCache].
 * The temporary file is deleted afterwards in every case.
 */
internal class BoundedVideoDownloader(
    private val client: HttpClient,
    private val cache: MessageVideoCache,
    private val policy: MediaHostPolicy = MediaHostPolicy(),
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
    /** Whether the platform can play a given format. */
    private val supportsFormat: suspend (VideoFormat) -> Boolean = ::platformSupportsVideoFormat,
) {
    private sealed interface Outcome {
        data class Done(val result: VideoDownload) : Outcome
        /**
         * The location is the raw header value and has not been resolved or verified yet.
         */
        data class Moved(val location: String) : Outcome
    }

    suspend fun download(rawUrl: String): VideoDownload = withContext(Dispatchers.IO) {
        val temporary = cache.temporaryPathFor(rawUrl)
        try {
            downloadTo(rawUrl, temporary)
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so it is not turned into Failed.
            throw cancellation
        } catch (_: Exception) {
            VideoDownload.Failed
        } finally {
            // This also runs after a successful publish.
            cache.delete(temporary)
        }
    }

    private suspend fun downloadTo(rawUrl: String, temporary: Path): VideoDownload {
        var url = verifiedMediaUrl(rawUrl, policy) ?: return VideoDownload.Failed
        // Already cached: do not re-fetch.
        cache.existing(rawUrl)?.let { cached ->
            val format = cached.readFormat() ?: return VideoDownload.Failed
            // A cached entry that is unreadable or incomplete fails here and is not fetched again.
            if (!cached.isComplete(format)) return VideoDownload.Failed
            return if (supportsFormat(format)) VideoDownload.Ready(cached) else VideoDownload.Unsupported
        }
        var redirects = 0
        while (true) {
            // At most four redirects are followed; after the fourth hop the loop fails before a
            // fifth request is made.
            if (redirects >= 4) return VideoDownload.Failed
            when (val outcome = fetchOnce(url, temporary)) {
                is Outcome.Done -> {
                    // Failed, TooLarge and Unsupported results are returned without touching the
                    // cache.
                    if (outcome.result !is VideoDownload.Ready) return outcome.result
                    // Promote only a completed, size-bounded, supported file; a cancellation
                    // after the transfer must not leave a partial file in the store.
                    currentCoroutineContext().ensureActive()
                    val format = temporary.readFormat() ?: return VideoDownload.Failed
                    if (!temporary.isComplete(format)) return VideoDownload.Failed
                    return VideoDownload.Ready(cache.publish(rawUrl, temporary, format))
                }
                is Outcome.Moved -> {
                    // A relative Location resolves against the current URL, and an unparsable one
                    // fails the download.
                    val next = runCatching { URLBuilder(url).takeFrom(outcome.location).buildString() }
                        .getOrNull() ?: return VideoDownload.Failed
                    // Every hop is checked by the policy again, not only the first URL.
                    url = verifiedMediaUrl(next, policy) ?: return VideoDownload.Failed
                    redirects++
                }
            }
        }
    }

    /** Identifies the container of the file at this path. */
    private fun Path.readFormat(): VideoFormat? = fileSystem.readVideoFormatOf(this)

    /**
     * An ISO base media file only counts as complete when its boxes fit inside the file;
     * other containers are accepted as they are.
     */
    private fun Path.isComplete(format: VideoFormat): Boolean {
        if (!format.isIsoBaseMedia) return true
        return fileSystem.isoBoxesFitFile(this)
    }

    private suspend fun fetchOnce(url: String, destination: Path): Outcome {
        return client.prepareGet(url) {
            timeout {
                // No overall deadline for the body; a stalled socket still times out.
                requestTimeoutMillis = Long.MAX_VALUE
                socketTimeoutMillis = 30_000L
            }
        }.execute { response ->
            if (response.status.value in MOVED_RANGE) {
                val location = response.headers[HttpHeaders.Location]
                    ?: return@execute Outcome.Done(VideoDownload.Failed)
                return@execute Outcome.Moved(location)
            }
            if (!response.status.isSuccess()) return@execute Outcome.Done(VideoDownload.Failed)
            // 32 MiB cap
            if ((response.contentLength() ?: 0L) > 33_554_432L) {
                return@execute Outcome.Done(VideoDownload.TooLarge)
            }
            val channel: ByteReadChannel = response.bodyAsChannel()
            Outcome.Done(writeBounded(channel, destination))
        }
    }

    private suspend fun writeBounded(channel: ByteReadChannel, destination: Path): VideoDownload {
        cache.prepare()
        var total = 0L
        val buffer = ByteArray(32 * 1024)
        fileSystem.sink(destination).buffer().use { sink ->
            val initial = ByteArray(4096)
            var filled = 0
            while (filled < initial.size) {
                currentCoroutineContext().ensureActive()
                // Reads may arrive in small pieces, so this loops until 4096 bytes are sniffed or
                // the body ends early at -1.
                val read = channel.readAvailable(initial, filled, initial.size - filled)
                if (read == -1) break
                filled += read
            }
            val format = initial.copyOf(filled).readVideoFormat() ?: return VideoDownload.Failed
            if (!supportsFormat(format)) return VideoDownload.Unsupported
            // The sniffed prefix is written first so the file keeps the body's bytes in their
            // original order.
            sink.write(initial, 0, filled)
            total += filled
            while (true) {
                currentCoroutineContext().ensureActive()
                val read = channel.readAvailable(buffer, 0, buffer.size)
                if (read <= 0) break
                total += read
                // 32 MiB cap
                if (total > 33_554_432L) return VideoDownload.TooLarge
                sink.write(buffer, 0, read)
            }
        }
        // An empty body is never published.
        if (total == 0L) return VideoDownload.Failed
        return VideoDownload.Ready(destination)
    }

    private companion object {
        val MOVED_RANGE = 300..399
    }
}
