package com.cylerix.zendaza.core.media

/** Coil data for a message image that is loaded from a remote URL. */
data class RemoteMessageImage(
    val url: String,
)
