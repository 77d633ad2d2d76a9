/*
 * Moves a finished temporary file into the cache, and does nothing unless the store reports
 * completion. It first reads the file's video format on the IO dispatcher and rejects ISO base
 * media files whose boxes overrun the file. It then publishes in a non-cancellable block, so the
 * cache step cannot be stopped midway.
 */
package com.cylerix.zendaza.core.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okio.FileSystem
import okio.Path
import java.util.concurrent.CancellationException

/** Publishes the temporary file to the cache once the range store reports it complete. */
internal class StreamingPublication(
    private val url: String,
    private val store: PlaybackRangeStore,
    private val file: Path,
    private val cache: MessageVideoCache,
    private val fileSystem: FileSystem,
) {
    suspend fun publishIfComplete(
        allowed: () -> Boolean,
        onPublished: () -> Unit,
    ) {
        if (!store.isComplete()) return
        try {
            withContext(Dispatchers.IO) {
                val format = fileSystem.readVideoFormatOf(file) ?: return@withContext
                if (format.isIsoBaseMedia && !fileSystem.isoBoxesFitFile(file)) return@withContext
                // This is the last cancellation check; after it, publishing runs to the end, and
                // onPublished fires only when publishIf returns non-null.
                currentCoroutineContext().ensureActive()
                withContext(NonCancellable) {
                    val cached = cache.publishIf(url, file, format, allowed)
                    if (cached != null) onPublished()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown; any other failure is swallowed and leaves the file
            // unpublished.
            throw e
        } catch (_: Exception) {
        }
    }
}
