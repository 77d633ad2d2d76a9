package com.cylerix.zendaza.core.media

// Fetches the bytes behind a message video reference.
fun interface MessageVideoFetcher {
    suspend fun fetch(reference: String): VideoDownload
}
