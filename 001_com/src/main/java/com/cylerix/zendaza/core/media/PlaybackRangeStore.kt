package com.cylerix.zendaza.core.media

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.FileHandle
import okio.FileSystem
import okio.Path

// 256 KiB per network read.
private const val NETWORK_READ_BYTES = 262144

/**
 * Sparse on-disk cache in front of a [RangeReader]. Reads are served from disk when the range is
 * cached; otherwise one network read at a time fetches the missing bytes.
 *
 * Every fetched range is written into the same backing file.
 */
class PlaybackRangeStore(
    private val reader: RangeReader,
    private val file: Path,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
    private val networkReadBytes: Int = DefaultNetworkReadBytes,
) {
    private val state = Mutex()
    private val network = Mutex()
    private val stored = StoredRanges()
    private var total: Long? = null
    // Opened lazily under [state] and shared by disk reads and writes.
    private var handle: FileHandle? = null
    private var closed = false
    private var fileCreated = false
    private var networkChunk = networkReadBytes
    private var nextReadOffset = -1L

    suspend fun read(offset: Long, length: Int): RangeRead {
        if (offset < 0L || length !in 1..DefaultPlaybackRangeBytes) return RangeRead.Failed
        if (state.withLock { closed }) return RangeRead.Failed

        fromDisk(offset, length)?.let { cached ->
            recordRead(cached)
            return cached
        }

        // Serializes network fetches so only one runs at a time. The state lock is held only
        // briefly and never across disk or network I/O.
        network.withLock {
            if (state.withLock { closed }) return RangeRead.Failed
            // Another caller may have stored this range while this one waited for the network lock.
            fromDisk(offset, length)?.let { cached ->
                recordRead(cached)
                return cached
            }
            val (chunk, missing) = state.withLock {
                // The grown chunk applies only when this read starts where the previous one ended;
                // otherwise the fetch falls back to the base size.
                val active = if (offset == nextReadOffset) networkChunk else networkReadBytes
                active to stored.gapLength(offset, active)
            }
            val fetched = reader.read(offset, missing)
            // Failed and out-of-range results are returned as they are and never stored.
            if (fetched !is RangeRead.Data) return fetched
            val stored = store(fetched)
            // The fetched chunk can exceed the requested length, so the caller gets only the first
            // length bytes, while the whole chunk stays cached.
            val bounded = if (stored is RangeRead.Data && stored.bytes.size > length) {
                RangeRead.Data(stored.offset, stored.bytes.copyOf(length), stored.total)
            } else {
                stored
            }
            recordRead(bounded, downloadedChunk = chunk)
            return bounded
        }
    }

    /** Doubles the network chunk after a download and resets it when reads stop being sequential. */
    private suspend fun recordRead(result: RangeRead, downloadedChunk: Int? = null) {
        if (result !is RangeRead.Data) return
        state.withLock {
            networkChunk = when {
                // With the defaults, successive downloads double the chunk from 256 KiB to 512
                // KiB, then 1 MiB, where it stays.
                downloadedChunk != null -> (downloadedChunk * 2).coerceAtMost(DefaultPlaybackRangeBytes)
                result.offset != nextReadOffset -> networkReadBytes
                else -> networkChunk
            }
            nextReadOffset = result.offset + result.bytes.size
        }
    }

    suspend fun isComplete(): Boolean = state.withLock {
        val length = total
        length != null && stored.covers(0L, length)
    }

    /** Snapshot of the cached segments. */
    internal suspend fun storedRanges(): List<LongRange> = state.withLock { stored.ranges() }

    suspend fun close() {
        state.withLock {
            closed = true
            handle?.close()
            handle = null
        }
    }

    private suspend fun fromDisk(offset: Long, length: Int): RangeRead? {
        // Null when the total is still unknown or nothing is cached at [offset].
        val (requestTotal, availableLength) = state.withLock {
            // Returning from inside withLock still releases the lock.
            val currentTotal = total ?: return null
            if (offset >= currentTotal) return RangeRead.OutOfRange(currentTotal)
            // Clips to the known total. For example, with a total of 1000, offset 900 and length
            // 500, only 100 bytes are wanted.
            val desired = minOf(length.toLong(), currentTotal - offset)
            currentTotal to stored.availableFrom(offset, desired)
        }
        if (availableLength == 0L) return null
        return try {
            val bytes = ByteArray(availableLength.toInt())
            val source = state.withLock { openHandle() }
            withContext(Dispatchers.IO) { source.readFullyAt(offset, bytes) }
            RangeRead.Data(offset, bytes, requestTotal)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            RangeRead.Failed
        }
    }

    private suspend fun store(data: RangeRead.Data): RangeRead {
        try {
            val target = state.withLock { openHandle() }
            withContext(Dispatchers.IO) {
                target.write(data.offset, data.bytes, 0, data.bytes.size)
                target.flush()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // The bytes were not written to disk. Surface Failed rather than caching them.
            return RangeRead.Failed
        }
        // Ranges are recorded only after the write and flush succeed, so a cached range always has
        // its bytes on disk.
        state.withLock {
            total = data.total
            stored.add(data.offset, data.offset + data.bytes.size)
        }
        return data
    }

    /**
     * Opens the backing file on first use, creating it the first time and reopening the existing
     * file afterwards.
     */
    private fun openHandle(): FileHandle {
        handle?.let { return it }
        check(!closed) { "Playback store is closed" }
        file.parent?.let(fileSystem::createDirectories)
        // The first open requires that the file does not exist yet, and later reopens require that
        // it does.
        return fileSystem.openReadWrite(
            file = file,
            mustCreate = !fileCreated,
            mustExist = fileCreated,
        ).also {
            fileCreated = true
            handle = it
        }
    }

    private companion object {
        const val DefaultPlaybackRangeBytes = 1_048_576
        const val DefaultNetworkReadBytes = 256 * 1024
    }
}
