package com.cylerix.zendaza.core.media

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import io.ktor.utils.io.readAvailable
import java.util.concurrent.CancellationException

/**
 * Reads the first bytes of a clip with a `GET` ranged to the first [PROBE_BYTES].
 *
 * A redirect is followed only when the next origin passes the same [verifiedMediaUrl] gate,
 * and ends as [MediaProbeOutcome.Refused] otherwise.
 */
class BoundedMediaProber(
    private val client: HttpClient,
    private val policy: MediaHostPolicy = MediaHostPolicy(),
) {
    suspend fun probe(rawUrl: String): MediaProbeOutcome {
        var target = verifiedMediaUrl(rawUrl, policy) ?: return MediaProbeOutcome.Refused
        // At most four requests: the first one plus three redirects.
        repeat(4) {
            when (val outcome = probeOnce(target)) {
                is Outcome.Moved -> {
                    val next = runCatching {
                        // A relative Location resolves against the current target; a Location that
                        // cannot be parsed ends as Refused.
                        URLBuilder(target).takeFrom(outcome.location).buildString()
                    }.getOrNull() ?: return MediaProbeOutcome.Refused
                    // Every hop passes the same gate as the first URL, so a redirect cannot skip
                    // the check.
                    target = verifiedMediaUrl(next, policy) ?: return MediaProbeOutcome.Refused
                }
                is Outcome.Read -> return MediaProbeOutcome.Read(outcome.probe)
                Outcome.RetryableFailure -> return MediaProbeOutcome.RetryableFailure
                Outcome.Refused -> return MediaProbeOutcome.Refused
            }
        }
        // Still being redirected after the fourth request.
        return MediaProbeOutcome.Refused
    }

    private suspend fun probeOnce(url: String): Outcome {
        try {
            return client.prepareGet {
                url(url)
                // The Range end is inclusive, so 0-63 asks for exactly PROBE_BYTES bytes.
                header(HttpHeaders.Range, "bytes=0-${PROBE_BYTES - 1}")
            }.execute { response ->
                val status = response.status
                if (status.value in MOVED_RANGE) {
                    val to = response.headers[HttpHeaders.Location]
                    // A 3xx without a Location header has nowhere to go.
                    return@execute if (to == null) Outcome.Refused else Outcome.Moved(to)
                }
                if (!status.isSuccess()) {
                    return@execute if (MediaRefusal.HttpStatus(status.value).retryable) {
                        Outcome.RetryableFailure
                    } else {
                        Outcome.Refused
                    }
                }
                val bytes = ByteArray(PROBE_BYTES)
                val channel = response.bodyAsChannel()
                var filled = 0
                // readAvailable may return fewer bytes than asked, so keep reading until 64 are
                // filled or it returns -1 at end of stream.
                while (filled < bytes.size) {
                    val read = channel.readAvailable(bytes, filled, bytes.size - filled)
                    if (read == -1) break
                    filled += read
                }
                // An empty body gives nothing to identify.
                if (filled == 0) return@execute Outcome.Refused
                // Only the bytes actually read are passed on, so unfilled zeros never reach
                // readMediaKind.
                val kind = bytes.copyOf(filled).readMediaKind()
                val knownSize = when (status) {
                    // A server ignoring the Range answers 200 and Content-Length is the whole
                    // file: that is the size, read without ever asking for it.
                    HttpStatusCode.OK ->
                        response.contentLength()
                    // A total of `*` gives null, which means the size is unknown.
                    HttpStatusCode.PartialContent ->
                        response.headers[HttpHeaders.ContentRange]?.totalFromContentRange()
                    else -> null
                }
                // The body is closed when this block returns: only header bytes were ever pulled.
                Outcome.Read(MediaProbe(kind, knownSize))
            }
        } catch (cause: CancellationException) {
            // Cancellation must propagate, or the catch below would report it as RetryableFailure.
            throw cause
        } catch (cause: Exception) {
            // Unreachable is not evidence of anything about the host.
            return Outcome.RetryableFailure
        }
    }

    private sealed interface Outcome {
        data class Read(val probe: MediaProbe) : Outcome
        data class Moved(val location: String) : Outcome
        data object Refused : Outcome
        data object RetryableFailure : Outcome
    }

    private companion object {
        const val PROBE_BYTES = 64
        val MOVED_RANGE = 300..399
    }
}
