package com.cylerix.zendaza.data.remote

/** In-memory holder for the current push token. */
object PushTokenStore {
    /**
     * Volatile makes writes visible across threads; null until a token is set.
     */
    @Volatile
    var token: String? = null
}
