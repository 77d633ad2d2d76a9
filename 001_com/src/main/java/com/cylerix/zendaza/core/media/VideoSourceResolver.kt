/*
 * Decides whether a message video streams from its host URL or plays from the fetcher's result.
 * With streaming supported, a non-outbox reference that fails the host policy check resolves to
 * Failed, and one with no cached copy streams.
 */
package com.cylerix.zendaza.core.media

import okio.Path

class VideoSourceResolver(
    private val fetcher: MessageVideoFetcher,
    private val cache: MessageVideoCache?,
    private val streamingSupported: Boolean,
    private val policy: MediaHostPolicy = MediaHostPolicy(),
) : MessageVideoSourceResolver {

    override suspend fun resolve(reference: String): VideoResolution {
        if (streamingSupported && !reference.startsWith("outbox-video:")) {
            // A cached copy plays through the fetcher; otherwise the verified
            // host URL is streamed directly.
            verifiedMediaUrl(reference, policy) ?: return VideoResolution.Failed
            val localAbsolutePath: Path? = cache?.existing(reference)
            if (localAbsolutePath == null) {
                return VideoResolution.Play(VideoSource.Remote(reference))
            }
        }
        // Reached when streaming is off, for outbox-video references, or when a cached copy
        // already exists.
        return fetcher.fetch(reference).toResolution()
    }
}
