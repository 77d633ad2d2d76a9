package com.cylerix.zendaza.core.media

import io.ktor.client.HttpClient
import kotlin.coroutines.cancellation.CancellationException
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path

/**
 * Internal, unlike the other constants, so other files can share this directory name.
 */
internal const val STREAMING_DIRECTORY = "video-streaming"
private const val PART_SUFFIX = ".part"
private const val CLEANUP_RETRY_DELAY_MS = 100L

/**
 * Opens streaming sessions whose partial files live in [directory]; the directory is
 * cleared once before the first session is created. Sessions whose close failed stay
 * pending and are closed again later.
 */
public class StreamingSessions internal constructor(
    private val client: HttpClient,
    private val directory: Path,
    private val cache: MessageVideoCache,
    private val fullDownload: suspend (String) -> VideoDownload,
    private val guard: VideoPlaybackGuard,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
    private val policy: MediaHostPolicy = MediaHostPolicy(),
    private val reportFailure: (Throwable) -> Unit = {},
) {
    private val startup = Mutex()
    private var swept = false
    // SupervisorJob keeps one failed open or release from cancelling the other detached jobs.
    private val detached =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val cleanup = Mutex()
    private val pendingCleanup = mutableSetOf<StreamingSession>()

    /**
     * Returns null when playback is not allowed for [context] or [url] fails the host policy.
     * The session directory is swept once, before the first session is created.
     */
    public suspend fun open(
        url: String,
        context: VideoPlaybackContext,
    ): StreamingSession? {
        if (!guard.allows(context)) return null
        val verifiedUrl = verifiedMediaUrl(url, policy) ?: return null
        retryCleanup()
        // Sweep before the new part file is named, so the sweep cannot delete a live session's
        // file.
        sweepOnce()
        // Retry cleanup and the sweep both suspend, so the guard may have changed since the first
        // check; check it again before creating the session.
        if (!guard.allows(context)) return null
        val id = Uuid.random().toString()
        val file = directory.resolve("$id$PART_SUFFIX")
        val store =
            PlaybackRangeStore(
                RangeReader(client, verifiedUrl, policy),
                file,
                fileSystem,
            )
        return StreamingSession(
            id,
            url,
            store,
            file,
            cache,
            fullDownload,
            context,
            guard,
            fileSystem,
        )
    }

    /**
     * Opens a session in the detached scope. Failures are reported and returned as a
     * failed result; cancellation is rethrown.
     */
    public fun openDetached(
        url: String,
        context: VideoPlaybackContext,
    ): Deferred<Result<StreamingSession?>> =
        detached.async {
            val result =
                try {
                    Result.success(open(url, context))
                } catch (cancellation: CancellationException) {
                    // Rethrow cancellation so it cancels the Deferred instead of becoming a failed
                    // result.
                    throw cancellation
                } catch (failure: Exception) {
                    Result.failure(failure)
                }
            result.onFailure(reportFailure)
        }

    /** Closes the session once opened; a failed close is retried once after a short delay. */
    public fun release(opening: Deferred<Result<StreamingSession?>>): Job =
        detached.launch {
            // A failed or null open leaves nothing to close.
            val session = opening.await().getOrNull() ?: return@launch
            cleanup.withLock { pendingCleanup += session }
            retryCleanup()
            // The session is gone from the pending set only if its close succeeded, so no retry is
            // needed.
            if (cleanup.withLock { session !in pendingCleanup }) return@launch
            delay(CLEANUP_RETRY_DELAY_MS)
            // If this close still fails, the session stays pending and is retried on the next open
            // or release.
            retryCleanup()
        }

    private suspend fun retryCleanup() =
        cleanup.withLock {
            val iterator = pendingCleanup.iterator()
            while (iterator.hasNext()) {
                val result =
                    try {
                        val session = iterator.next()
                        Result.success(session.close())
                    } catch (cancellation: CancellationException) {
                        throw cancellation
                    } catch (failure: Exception) {
                        Result.failure(failure)
                    }
                val failure = result.exceptionOrNull()
                if (failure == null) {
                    iterator.remove()
                } else {
                    // A failed session stays in the set and is reported again on each retry.
                    reportFailure(failure)
                }
            }
        }

    private suspend fun sweepOnce() =
        startup.withLock {
            // swept is set only after the delete succeeds, so a failed delete is retried on the
            // next open.
            if (swept) return@withLock
            withContext(Dispatchers.IO) {
                // mustExist is false, so a missing directory is not an error.
                fileSystem.deleteRecursively(directory, false)
            }
            swept = true
        }
}
