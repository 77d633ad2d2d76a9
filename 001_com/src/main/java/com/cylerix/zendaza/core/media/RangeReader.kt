package com.cylerix.zendaza.core.media

import kotlin.text.Regex
import kotlin.text.RegexOption
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.utils.io.readAvailable
import java.util.concurrent.CancellationException

/**
 * Parses a `bytes start-end/total` header; null when it is malformed or when the range does not
 * fit inside the total.
 */
fun parseContentRange(header: String): ContentRange? {
    val match = CONTENT_RANGE.matchEntire(header.trim()) ?: return null
    // Fifteen digits always fit in a Long, so toLongOrNull fails only on odd input; that null
    // returns from parseContentRange itself.
    val (start, end, total) = match.destructured.toList().map { it.toLongOrNull() ?: return null }
    // The end is inclusive: "bytes 0-99/100" parses, "bytes 0-100/100" gives null.
    return ContentRange(start, end, total).takeIf { start <= end && end < total }
}

/** True for a quoted entity tag without a weak prefix whose inner characters are all valid. */
internal fun String?.isStrongEntityTag(): Boolean =
    this != null &&
        length >= 2 &&
        first() == '"' &&
        last() == '"' &&
        (1 until lastIndex).all {
            // Skipping '"' (0x22) and everything below '!' rejects inner quotes, spaces, control
            // characters and DEL.
            this[it] == '!' ||
                ('#' <= this[it] && this[it] < '\u007f') ||
                ('\u0080' <= this[it] && this[it] < '\u0100')
        }

private val CONTENT_RANGE = Regex("bytes (\\d{1,15})-(\\d{1,15})/(\\d{1,15})", RegexOption.IGNORE_CASE)

internal val UNSATISFIED_RANGE = Regex("bytes \\*/(\\d{1,19})", RegexOption.IGNORE_CASE)

internal val MOVED_RANGE = 300..399

private const val SOCKET_TIMEOUT_MS = 30_000L

// Reads a media resource in bounded, byte-ranged slices, following a short
// chain of verified redirects.  Once a partial response has been accepted,
// later requests carry `If-Range` with its entity tag, so a changed entity
// is answered with 200 instead of bytes from a different revision.
class RangeReader(
    private val client: HttpClient,
    private val rawUrl: String,
    private val policy: MediaHostPolicy = MediaHostPolicy(),
) {
    /**
     * Entity tag of the last fully accepted slice; null until one arrives, and it gates `If-Range`
     * on later requests.
     */
    private var validator: String? = null
    private var total: Long? = null

    val hasValidator: Boolean get() = validator != null

    suspend fun read(offset: Long, length: Int): RangeRead {
        if (offset < 0L || length !in 1..1_048_576) return RangeRead.Failed
        // Once the length is known, offsets at or past it are answered without a request.
        total?.let { if (offset >= it) return RangeRead.OutOfRange(it) }
        // Reads are capped at 32 MiB of entity bytes.
        if (offset >= 33_554_432L) return RangeRead.TooLarge
        // Clamped so the range never crosses the cap: offset 33_554_000 with length 1024 ends at
        // 33_554_431, not 33_555_023.
        val last = minOf(offset + length.toLong() - 1L, 33_554_431L)
        var current = verifiedMediaUrl(rawUrl, policy) ?: return RangeRead.Failed
        // Follow up to four redirects, verifying each target against the
        // policy before requesting it.
        repeat(4) {
            when (val step = requestOnce(current, offset, last)) {
                is Step.Done -> return step.result
                is Step.Moved -> {
                    val next = runCatching {
                        // A relative `Location` is resolved against the URL that produced it.
                        URLBuilder(current).takeFrom(step.location).buildString()
                    }.getOrNull() ?: return RangeRead.Failed
                    current = verifiedMediaUrl(next, policy) ?: return RangeRead.Failed
                }
            }
        }
        // Reached when the fourth request still answers with a redirect.
        return RangeRead.Failed
    }

    private suspend fun requestOnce(url: String, first: Long, last: Long): Step =
        try {
            client.prepareGet(url) {
                timeout {
                    // No overall deadline, since slices may be large; the 30 s socket timeout
                    // bounds stalls instead.
                    requestTimeoutMillis = Long.MAX_VALUE
                    socketTimeoutMillis = SOCKET_TIMEOUT_MS
                }
                header(HttpHeaders.Range, "bytes=$first-$last")
                header(HttpHeaders.AcceptEncoding, "identity")
                // Pin the request to the entity once one is known.
                validator?.let { header(HttpHeaders.IfRange, it) }
            }.execute { answer(it, first, last) }
        } catch (cancel: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a failed read.
            throw cancel
        } catch (_: Exception) {
            Step.Done(RangeRead.Failed)
        }

    // A slice that fails or arrives short or garbled leaves the stored
    // validator and length unchanged.
    private suspend fun answer(response: HttpResponse, first: Long, last: Long): Step {
        val status = response.status.value
        if (status in MOVED_RANGE) {
            val location = response.headers[HttpHeaders.Location]
                ?: return Step.Done(RangeRead.Failed)
            return Step.Moved(location)
        }
        val tag = response.headers[HttpHeaders.ETag]?.trim()
        return Step.Done(
            when (status) {
                // The only reply that yields data: the requested range of
                // the entity, under an entity tag, with an exactly sized body.
                HttpStatusCode.PartialContent.value -> partial(response, tag, first, last)
                // The origin ignored `Range`, or `If-Range` failed because
                // the entity tag changed.
                HttpStatusCode.OK.value ->
                    if (validator != null && tag != null && tag != validator) {
                        RangeRead.Changed
                    } else {
                        RangeRead.RangeIgnored
                    }
                HttpStatusCode.RequestedRangeNotSatisfiable.value ->
                    unsatisfied(response, tag, first)
                else -> RangeRead.Failed
            },
        )
    }

    private fun unsatisfied(response: HttpResponse, tag: String?, first: Long): RangeRead {
        // A 416 reports the entity's full length in `Content-Range`.
        val upto = response.headers[HttpHeaders.ContentRange]?.trim()
            ?: return RangeRead.Failed
        val measured = UNSATISFIED_RANGE.matchEntire(upto)
            ?.groupValues?.get(1)?.toLongOrNull() ?: return RangeRead.Failed
        if (measured > 33_554_432L) return RangeRead.TooLarge
        total?.let { if (measured != it) return RangeRead.Changed }
        // A tag other than the pinned one means the entity changed.
        if (validator != null && tag != validator) return RangeRead.Changed
        // The server called the range unsatisfiable although the offset lies inside the entity, so
        // the reply is inconsistent.
        if (first < measured) return RangeRead.Failed
        return RangeRead.OutOfRange(measured)
    }

    private suspend fun partial(
        response: HttpResponse,
        tag: String?,
        first: Long,
        last: Long,
    ): RangeRead {
        // Encoded bytes are not entity bytes, so only identity is accepted.
        val encoding = response.headers[HttpHeaders.ContentEncoding]
        if (encoding != null && !encoding.equals("identity", ignoreCase = true)) {
            return RangeRead.Failed
        }
        val raw = response.headers[HttpHeaders.ContentRange] ?: return RangeRead.Failed
        val declared = parseContentRange(raw) ?: return RangeRead.Failed
        if (declared.total > 33_554_432L) return RangeRead.TooLarge
        // The slice must start at the requested offset and end within it.
        if (declared.start != first || declared.end > last) return RangeRead.Failed
        // After the first accepted slice, both the tag and the length must match what was pinned.
        total?.let { if (tag != validator || declared.total != it) return RangeRead.Changed }
        if (!tag.isStrongEntityTag()) return RangeRead.NoStrongValidator

        // Cannot overflow: start equals first and end is at most last, so at most 1_048_576 bytes,
        // e.g. 0-1023 gives 1024.
        val expected = (declared.end - declared.start + 1L).toInt()
        val body = ByteArray(expected)
        val channel = response.bodyAsChannel()
        var got = 0
        while (got < expected) {
            val n = channel.readAvailable(body, got, expected - got)
            // -1 means the body ended before the declared range was filled.
            if (n == -1) return RangeRead.Failed
            got += n
        }
        // A body longer than the declared range is rejected.
        val overflow = ByteArray(1)
        if (channel.readAvailable(overflow, 0, 1) > 0) return RangeRead.Failed

        // State is updated only after the whole body has been verified.
        validator = tag
        total = declared.total
        return RangeRead.Data(declared.start, body, declared.total)
    }

    private sealed interface Step {
        data class Done(val result: RangeRead) : Step
        data class Moved(val location: String) : Step
    }
}
