package com.cylerix.zendaza.core.media

/** Loads the raw bytes of a message image from a URL. */
interface MessageImageBytesLoader {
    /** A failed load comes back as null. */
    suspend fun load(url: String): ByteArray?
}
