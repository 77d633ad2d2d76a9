/*
 * Serves byte-range reads from a video that is downloaded once on demand and read from a local
 * file. start stores a starter lambda and launches it in the caller's scope, and every read awaits
 * the shared Deferred before reading from the opened file handle. pause cancels an unfinished
 * attempt so that a later read relaunches it. close cancels the attempt and releases the handle.
 * One Mutex guards all shared fields.
 */
package com.cylerix.zendaza.core.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.FileHandle
import okio.FileSystem

/**
 * Answers range reads from a completed download, which is started on demand
 * and kept open until it is paused or closed.
 */
internal class StreamingFallback(
    private val download: suspend () -> VideoDownload,
    private val fileSystem: FileSystem,
) {

    private val lock = Mutex()
    /**
     * Null before start, or after pause has discarded an unfinished attempt.
     */
    private var outcome: Deferred<Outcome>? = null
    /**
     * Set only once, so later start calls return early, and read can relaunch the download with
     * it.
     */
    private var launch: (() -> Deferred<Outcome>)? = null
    private var handle: FileHandle? = null
    private var closed = false
    private var paused = false

    private sealed interface Outcome {
        class Ready(val handle: FileHandle, val size: Long) : Outcome

        class Refused(val result: RangeRead) : Outcome
    }

    suspend fun start(scope: CoroutineScope, clearRanges: suspend () -> Unit) {
        lock.withLock {
            if (closed || launch != null) return
            val starter: () -> Deferred<Outcome> = {
                scope.async {
                    try {
                        // This runs at the start of every attempt, including relaunches from read.
                        clearRanges()

                        when (val result = download()) {
                            is VideoDownload.Ready ->
                                openDownloadedFile(result.path)
                            VideoDownload.TooLarge ->
                                Outcome.Refused(RangeRead.TooLarge)
                            VideoDownload.Unsupported, VideoDownload.Failed ->
                                Outcome.Refused(RangeRead.Failed)
                        }
                    } catch (error: kotlinx.coroutines.CancellationException) {
                        // Cancellation is rethrown so that pause and close really stop the attempt
                        // instead of it ending as Refused.
                        throw error
                    } catch (error: Exception) {
                        Outcome.Refused(RangeRead.Failed)
                    }
                }
            }
            launch = starter
            outcome = starter()
        }
    }

    suspend fun pause() {
        val stopped = lock.withLock {
            paused = true
            // Only an unfinished attempt is cancelled; a completed Ready outcome keeps its handle
            // across pause.
            outcome?.takeUnless { it.isCompleted }
        }
        // The join happens outside the lock because the download coroutine takes this lock in
        // openDownloadedFile.
        stopped?.cancelAndJoin()
        lock.withLock {
            // The identity check leaves state untouched if outcome changed while the lock was
            // released.
            if (stopped != null && outcome === stopped) {
                handle?.close()
                handle = null
                outcome = null
            }
        }
    }

    suspend fun resume() {
        lock.withLock {
            paused = false
        }
    }

    private suspend fun openDownloadedFile(path: okio.Path): Outcome =
        withContext(Dispatchers.IO) {
            val opened = fileSystem.openReadOnly(path)
            var adopted = false
            try {
                val size = opened.size()
                // 32 MiB
                if (size > 33_554_432L) {
                    return@withContext Outcome.Refused(RangeRead.TooLarge)
                }
                lock.withLock {
                    // If close has already run, the handle is not adopted, so nothing leaks past
                    // close.
                    if (closed) {
                        Outcome.Refused(RangeRead.Failed)
                    } else {
                        handle = opened
                        adopted = true
                        Outcome.Ready(opened, size)
                    }
                }
            } finally {
                // Closes the file on every path that did not store it in handle, including
                // exceptions.
                if (!adopted) opened.close()
            }
        }

    suspend fun read(offset: Long, length: Int): RangeRead {
        // Zero, negative or over-1 MiB lengths fail without starting a download.
        if (offset < 0 || length !in 1..1_048_576) {
            return RangeRead.Failed
        }
        val pending = lock.withLock {
            if (closed || paused) return RangeRead.Failed
            outcome ?: launch?.invoke()?.also { outcome = it }
        } ?: return RangeRead.Failed

        return when (val settled = try {
            pending.await()
        } catch (error: kotlinx.coroutines.CancellationException) {
            // This rethrows if the caller itself was cancelled; a shared attempt cancelled by
            // pause or close reports Failed instead.
            currentCoroutineContext().ensureActive()
            return RangeRead.Failed
        }) {
            is Outcome.Refused -> settled.result
            is Outcome.Ready -> {
                if (offset >= settled.size) return RangeRead.OutOfRange(settled.size)
                // Clamps the read to the end of the file: with size 1000, offset 900 and length
                // 4096, count is 100.
                val count = minOf(length.toLong(), settled.size - offset).toInt()
                val bytes = ByteArray(count)
                try {
                    withContext(Dispatchers.IO) {
                        settled.handle.readFullyAt(offset, bytes)
                    }
                    RangeRead.Data(offset, bytes, settled.size)
                } catch (error: kotlinx.coroutines.CancellationException) {
                    throw error
                } catch (error: Exception) {
                    RangeRead.Failed
                }
            }
        }
    }

    suspend fun close() {
        lock.withLock {
            closed = true
            // This cancels the attempt without joining it, and an attempt that is still finishing
            // sees closed and refuses the file.
            outcome?.cancel()
            handle?.close()
            handle = null
        }
    }
}
