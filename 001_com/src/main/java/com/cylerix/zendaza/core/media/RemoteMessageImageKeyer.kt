package com.cylerix.zendaza.core.media

import coil3.key.Keyer
import coil3.request.Options

/** Memory-cache key for a remote message image, derived from its URL. */
internal class RemoteMessageImageKeyer : Keyer<RemoteMessageImage> {
    /**
     * Options are left out of the key, so every request for one URL shares a cache entry.
     */
    override fun key(
        data: RemoteMessageImage,
        options: Options,
    ): String = "message-media:${data.url}"
}
