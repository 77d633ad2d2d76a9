package com.cylerix.zendaza.core.media

// Resolves a message video reference to its fetch target just before its bytes are requested.
fun interface MessageVideoSourceResolver {
    /**
     * The result is nullable, so a reference may resolve to no fetch target.
     */
    suspend fun resolve(reference: String): VideoResolution?
}
