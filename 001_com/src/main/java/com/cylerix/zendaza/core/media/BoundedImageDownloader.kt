package com.cylerix.zendaza.core.media

import com.cylerix.zendaza.core.telemetry.CrashReporter
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.contentLength
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import java.util.concurrent.CancellationException

/**
 * Downloads a message image with a bounded size, a redirect cap and a
 * [MediaHostPolicy] check on every URL it requests.
 */
class BoundedImageDownloader(
    private val client: HttpClient,
    private val crashReporter: CrashReporter,
    // Overridable; defaults to [MediaHostPolicy].
    private val policy: MediaHostPolicy = MediaHostPolicy(),
) {
    /**
     * Downloads [rawUrl] and returns the image. Every redirect target is
     * verified against [policy] again before it is requested.
     *
     * Any refusal is recorded as a non-fatal and then thrown as a
     * [MediaRefusedException].
     */
    suspend fun download(rawUrl: String): DownloadedImage {
        var target = verifiedMediaUrl(rawUrl, policy) ?: refuse(MediaRefusal.BlockedAddress)
        val maxHops = 4
        var hops = 0
        while (true) {
            if (hops >= maxHops) refuse(MediaRefusal.RedirectLimit)
            when (val outcome = fetchOnce(target)) {
                is Outcome.Loaded -> return outcome.image
                is Outcome.Refused -> refuse(outcome.reason)
                is Outcome.Moved -> {
                    val next = runCatching {
                        URLBuilder(target).takeFrom(outcome.location).buildString()
                    }.getOrNull() ?: refuse(MediaRefusal.BlockedAddress)
                    target = verifiedMediaUrl(next, policy) ?: refuse(MediaRefusal.BlockedAddress)
                    hops += 1
                }
            }
        }
    }

    /**
     * Records [reason] as a non-fatal, then fails the image load.
     */
    private fun refuse(reason: MediaRefusal): Nothing {
        val failure = MediaRefusedException(reason)
        crashReporter.recordNonFatal(failure, "message-media-download")
        throw failure
    }

    /** One request: a loaded image, a redirect target, or a refusal. */
    private suspend fun fetchOnce(url: String): Outcome =
        try {
            client.prepareGet(url).execute { response ->
                readBoundedImage(response)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            Outcome.Refused(MediaRefusal.Network)
        }

    private suspend fun readBoundedImage(response: HttpResponse): Outcome {
        if (response.status.value in 300..399) {
            return response.headers[HttpHeaders.Location]
                ?.let { Outcome.Moved(it) }
                ?: Outcome.Refused(MediaRefusal.HttpStatus(response.status.value))
        }
        if (!response.status.isSuccess()) {
            return Outcome.Refused(MediaRefusal.HttpStatus(response.status.value))
        }
        val declared = response.contentLength()
        // 10 MiB
        if (declared != null && declared > 10_485_760L) {
            return Outcome.Refused(MediaRefusal.TooLarge)
        }
        if (!response.contentType().isSupportedImage()) {
            return Outcome.Refused(MediaRefusal.UnsupportedContentType)
        }
        val bytes = response.bodyAsChannel().readBounded() ?: return Outcome.Refused(MediaRefusal.TooLarge)
        if (bytes.isEmpty()) return Outcome.Refused(MediaRefusal.NotAPicture)
        val header = bytes.readImageHeader() ?: return Outcome.Refused(MediaRefusal.NotAPicture)
        if (!header.withinLimits()) {
            return Outcome.Refused(MediaRefusal.TooLarge)
        }
        return Outcome.Loaded(DownloadedImage(bytes, header.format))
    }

    /** The result of one (possibly redirected) request. */
    private sealed interface Outcome {
        data class Loaded(val image: DownloadedImage) : Outcome

        data class Moved(val location: String) : Outcome

        data class Refused(val reason: MediaRefusal) : Outcome
    }
}
