package com.cylerix.zendaza.core.media

/** Loads the raw bytes of a message image from a URL. */
interface MessageImageBytesLoader {
    /**
     * The return type is non-null, so a failed load cannot come back as null.
     */
    suspend fun load(url: String): ByteArray
}
