package com.cylerix.zendaza.core.media

/** Desktop plays the downloaded file rather than streaming. */
internal actual fun platformStreamsVideo(): Boolean = false
