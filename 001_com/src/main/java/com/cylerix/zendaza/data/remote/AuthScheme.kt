package com.cylerix.zendaza.data.remote

/**
 * HTTP auth schemes for the `Authorization` header, with their
 * `"Bearer"`/`"Basic"` prefixes.
 */
enum class AuthScheme(val prefix: String) {
    /**
     * Holds only the scheme word; the separating space and credential follow it.
     */
    BEARER("Bearer"),
    BASIC("Basic"),
}
