package com.cylerix.zendaza.core.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

// All disk access runs on Dispatchers.IO under one mutex, so the one-time wipe of the
// cache directories happens exactly once and before any other cache operation.
class MessageVideoCache(
    private val directory: Path,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
    private val legacyDirectories: List<Path> = emptyList(),
) {
    /**
     * The mutex is not reentrant, so a block run through `access` must never call `access` again.
     */
    private val mutex = Mutex()
    /**
     * False until a wipe completes, so the first `access` in each instance deletes whatever a
     * previous run left behind.
     */
    private var initialized = false

    // Probes the file for each known format directly on disk and returns the first that exists.
    suspend fun existing(url: String): Path? = access {
        // The order of `VideoFormat.entries` decides which file wins when several formats exist
        // for one URL.
        VideoFormat.entries.map { pathFor(url, it) }.firstOrNull(fileSystem::exists)
    }

    // Pure path math: the extension is the on-disk file-type signal, so callers get the
    // exact name `publish` commits.
    fun pathFor(url: String, format: VideoFormat): Path = directory.resolve("${keyFor(url)}.${format.extension}")

    // The inverse of `pathFor`: true only for names this cache could have published, i.e.
    // files directly inside the cache directory with a known video extension. No IO.
    fun holds(path: Path): Boolean =
        path.normalized().parent == directory.normalized() &&
            VideoFormat.fromExtension(path.name.substringAfterLast('.')) != null

    /**
     * The same URL always maps to the same fixed-length hex name, whatever characters or length
     * the URL has.
     */
    private fun keyFor(url: String) = url.encodeUtf8().sha256().hex()

    // A random UUID in the name keeps concurrent downloads of the same URL from sharing
    // one temporary file.
    @OptIn(ExperimentalUuidApi::class)
    fun temporaryPathFor(url: String): Path = directory.resolve("${keyFor(url)}.${Uuid.random()}.part")

    // The atomic move installs the complete file under its final name or not at all, so a
    // reader never observes half a video. The cache directory must already exist.
    suspend fun publish(url: String, temporary: Path, format: VideoFormat): Path = access {
        pathFor(url, format).also { fileSystem.atomicMove(temporary, it) }
    }

    // The validity check, directory creation and move run as one step under the cache lock;
    // returns null without moving anything when `stillValid` is false.
    internal suspend fun publishIf(
        url: String,
        temporary: Path,
        format: VideoFormat,
        stillValid: () -> Boolean,
    ): Path? = access<Path?> {
        if (!stillValid()) return@access null
        // The first-access wipe may have removed the directory, so it is recreated before the
        // move.
        fileSystem.createDirectories(directory)
        pathFor(url, format).also { fileSystem.atomicMove(temporary, it) }
    }

    // Creates the cache root on the IO dispatcher under the cache lock.
    suspend fun prepare(): Path = access { directory.also(fileSystem::createDirectories) }

    /**
     * Runs on the caller's thread, outside the lock and without the first-access wipe.
     */
    fun delete(path: Path) {
        // Failures are ignored: a missing cached file only means a new fetch.
        runCatching { fileSystem.delete(path) }
    }

    // Wipes the cache and legacy directories; the cache counts as initialized only if the
    // wipe succeeded.
    suspend fun clear() {
        withContext(Dispatchers.IO) {
            // Unlike `access`, a failed wipe here is swallowed. `initialized` then keeps its
            // previous value.
            mutex.withLock { runCatching { clearDirectories() }.onSuccess { initialized = true } }
        }
    }

    private suspend fun <T> access(block: () -> T): T = withContext(Dispatchers.IO) {
        mutex.withLock {
            if (!initialized) {
                // If this throws, `initialized` stays false, the exception reaches the caller, and
                // the next access retries the wipe.
                clearDirectories()
                initialized = true
            }
            block()
        }
    }

    // Deletes the cache directory and every legacy directory, each one once.
    private fun clearDirectories() {
        (listOf(directory) + legacyDirectories)
            .distinct()
            .forEach { root -> fileSystem.deleteRecursively(root) }
    }
}
