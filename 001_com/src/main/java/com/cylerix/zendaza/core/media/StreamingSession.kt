/*
 * Serves bounded byte-range reads of one video. It first reads through a PlaybackRangeStore and,
 * when ranges can't be used, switches to a StreamingFallback full download. Every flag is read and
 * written under the lifecycle mutex, while the reads themselves run outside it in the reads scope,
 * so pause, fallback and close can cancel them. A watcher coroutine closes the session when the
 * guard stops the context. Once range data has been returned, a later need for fallback is
 * reported as Changed instead of mixing two sources.
 */
package com.cylerix.zendaza.core.media

import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.FileSystem
import okio.Path

class StreamingSession(
    val id: String,
    url: String,
    private val store: PlaybackRangeStore,
    private val file: Path,
    cache: MessageVideoCache,
    fullDownload: suspend (String) -> VideoDownload,
    private val context: VideoPlaybackContext,
    private val guard: VideoPlaybackGuard,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) {
    private val lifecycle = Mutex()
    /**
     * Three separate supervisor scopes let range reads, the stop watcher and fallback work each be
     * cancelled on their own.
     */
    private val reads = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val watcher = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val work = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val fallback = StreamingFallback({ fullDownload(url) }, fileSystem)
    private val publication = StreamingPublication(url, store, file, cache, fileSystem)
    private var fallingBack = false
    /**
     * Set after the first Data result from ranges; from then on startFallback answers Changed
     * instead of switching to the fallback.
     */
    private var rangeDataDelivered = false
    private var representationChanged = false
    private var open = true
    private var paused = false
    private var published = false
    /**
     * Shared by concurrent close calls so that only one of them runs the cleanup.
     */
    private var cleanup: CompletableDeferred<Unit>? = null
    /**
     * Holds the last cleanup error and is reset to null when a cleanup succeeds.
     */
    private val cleanupFailureState = MutableStateFlow<Throwable?>(null)
    val cleanupFailure: StateFlow<Throwable?> = cleanupFailureState.asStateFlow()

    init {
        // Close the session once playback is no longer allowed for this context.
        watcher.launch {
            guard.awaitStop(context)
            try {
                close()
            } catch (_: IOException) {
            }
        }
    }

    suspend fun read(offset: Long, length: Int): RangeRead {
        // Lengths must be 1..1 MiB, so 0 or 2_000_000 fail at once.
        if (offset < 0L || length !in 1..1_048_576) return RangeRead.Failed
        val viaFallback = lifecycle.withLock {
            if (!open || paused || !guard.allows(context)) return RangeRead.Failed
            if (representationChanged) return RangeRead.Changed
            // Only a snapshot of the mode is taken under the lock, so the slow read itself never
            // holds the mutex.
            fallingBack
        }
        if (viaFallback) return fromFallback(offset, length)

        // Rejected validators or ranges start the fallback. startFallback returns a final result,
        // or null to go on with the fallback. A Failed read is retried through the fallback only
        // if another read switched modes meanwhile.
        when (val result = fromRanges(offset, length)) {
            is RangeRead.NoStrongValidator, is RangeRead.RangeIgnored ->
                return startFallback() ?: fromFallback(offset, length)
            is RangeRead.Failed -> if (!lifecycle.withLock { fallingBack }) return result
            else -> return result
        }
        return fromFallback(offset, length)
    }

    private suspend fun startFallback(): RangeRead? = lifecycle.withLock {
        if (!open || paused || !guard.allows(context)) return RangeRead.Failed
        // Switching sources after bytes were served would change the representation, so pending
        // range reads are cancelled.
        if (rangeDataDelivered || representationChanged) {
            representationChanged = true
            reads.cancel()
            return RangeRead.Changed
        }
        if (fallingBack) return null
        fallingBack = true
        // Stop pending range reads and drop the partial range file before the full download runs.
        fallback.start(work) {
            reads.coroutineContext.job.cancelAndJoin()
            withContext(Dispatchers.IO) {
                store.close()
                fileSystem.delete(file, false)
            }
        }
        null
    }

    private suspend fun fromFallback(offset: Long, length: Int): RangeRead {
        // The fallback read runs unlocked, so state is checked again before its result is
        // returned.
        val result = fallback.read(offset, length)
        return lifecycle.withLock {
            if (open && !paused && guard.allows(context)) result else RangeRead.Failed
        }
    }

    private suspend fun fromRanges(offset: Long, length: Int): RangeRead {
        val job = lifecycle.withLock {
            if (!open || paused || !guard.allows(context) || fallingBack) return RangeRead.Failed
            if (representationChanged) return RangeRead.Changed
            // Launched in the reads scope so that pause, close or a fallback switch can cancel
            // this read.
            reads.async { store.read(offset, length) }
        }
        try {
            val result = job.await()
            return lifecycle.withLock {
                if (!open || paused || !guard.allows(context)) return RangeRead.Failed
                if (representationChanged) return RangeRead.Changed
                // Fallback started while this read was running, so its range result is discarded.
                if (fallingBack) return RangeRead.Failed
                if (result == RangeRead.Changed) {
                    representationChanged = true
                    reads.cancel()
                }
                if (result is RangeRead.Data && !published) {
                    // The callback sets published only after a publication succeeds, so later Data
                    // results keep trying until one does.
                    publication.publishIfComplete({ guard.allows(context) }) { published = true }
                }
                currentCoroutineContext().ensureActive()
                // Publication can suspend, so open and the guard are checked again.
                if (!open || !guard.allows(context)) return RangeRead.Failed
                if (result is RangeRead.Data) rangeDataDelivered = true
                result
            }
        } catch (cancellation: CancellationException) {
            // Reached when the caller is cancelled or when the reads scope cancelled the deferred.
            // ensureActive rethrows only in the first case. Otherwise the result is Changed or
            // Failed.
            job.cancel()
            currentCoroutineContext().ensureActive()
            return lifecycle.withLock {
                if (open && guard.allows(context) && representationChanged) RangeRead.Changed else RangeRead.Failed
            }
        }
    }

    suspend fun isOpen(): Boolean = lifecycle.withLock { open }

    suspend fun pause() = withContext(NonCancellable) {
        val pending = lifecycle.withLock {
            if (!open) return@withContext
            paused = true
            // Children are collected under the lock, then cancelled and joined outside it so the
            // wait never holds the mutex.
            reads.coroutineContext.job.children.toList()
        }
        pending.forEach(Job::cancel)
        pending.joinAll()
        fallback.pause()
    }

    suspend fun resume() {
        // The fallback resumes before paused is cleared, so reads let back in find it already
        // running.
        fallback.resume()
        lifecycle.withLock { paused = false }
    }

    suspend fun close() = withContext(NonCancellable) {
        // Only the first close (or one after a cancelled cleanup) performs the cleanup; others wait for it.
        val (completion, cleanUp) = lifecycle.withLock {
            // Cleared first so any read that checks state afterwards fails.
            open = false
            val previous = cleanup
            if (previous != null && !previous.isCancelled) {
                previous to false
            } else {
                CompletableDeferred<Unit>().also { cleanup = it } to true
            }
        }
        if (cleanUp) try {
            // The order is: fallback work, fallback, range reads, and last the store close and
            // file deletion on the IO dispatcher.
            work.coroutineContext.job.cancelAndJoin()
            fallback.close()
            reads.coroutineContext.job.cancelAndJoin()
            withContext(Dispatchers.IO) {
                store.close()
                fileSystem.delete(file, false)
            }
            cleanupFailureState.value = null
            completion.complete(Unit)
        } catch (failure: Throwable) {
            cleanupFailureState.value = failure
            completion.completeExceptionally(failure)
        } finally {
            // The watcher is cancelled whatever the outcome. A close started by the watcher runs
            // under NonCancellable, so this does not interrupt it.
            watcher.cancel()
        }
        // Every caller waits for the one cleanup, and each rethrows its failure.
        completion.await()
    }
}
