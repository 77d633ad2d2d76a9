package com.cylerix.zendaza.core.media

import java.util.concurrent.CancellationException

/**
 * [MessageImageBytesLoader] backed by [BoundedImageDownloader]. Any download failure
 * surfaces as `null`; cancellation is rethrown.
 */
class DownloadedImageBytesLoader(
    private val downloader: BoundedImageDownloader,
) : MessageImageBytesLoader {
    override suspend fun load(url: String): ByteArray? =
        try {
            downloader.download(url).bytes
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine is not reported as a failed
            // download returning null.
            throw e
        } catch (_: Exception) {
            null
        }
}
