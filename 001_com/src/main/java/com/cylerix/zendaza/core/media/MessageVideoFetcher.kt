package com.cylerix.zendaza.core.media

// Fetches the bytes behind a message video reference.
fun interface MessageVideoFetcher {
    /**
     * The result is nullable, so callers must handle a reference that yields no download.
     */
    suspend fun fetch(reference: String): VideoDownload?
}
