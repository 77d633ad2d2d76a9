package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.media.BoundedVideoDownloader
import com.cylerix.zendaza.core.media.MessageVideoFetcher
import com.cylerix.zendaza.core.media.VideoDownload

/** Routes an outgoing `outbox-video:` placeholder to the local store, anything else to the downloader. */
internal class LocalOrRemoteVideoFetcher(
    private val outboxVideos: OutboxVideoMedia,
    private val downloader: BoundedVideoDownloader,
) : MessageVideoFetcher {
    /**
     * The prefix check is case-sensitive. Every other reference, blank included, goes to the
     * downloader.
     */
    override suspend fun fetch(reference: String): VideoDownload =
        if (reference.startsWith("outbox-video:")) {
            // The full reference, prefix included, is passed on.
            outboxVideos.prepare(reference)
        } else {
            downloader.download(reference)
        }
}
