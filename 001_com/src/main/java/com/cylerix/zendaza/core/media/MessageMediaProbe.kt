package com.cylerix.zendaza.core.media

/** Probes a remote media URL. */
fun interface MessageMediaProbe {
    /**
     * Suspends while the URL is probed, so call it from a coroutine.
     */
    suspend fun probe(url: String): MediaProbeOutcome
}
