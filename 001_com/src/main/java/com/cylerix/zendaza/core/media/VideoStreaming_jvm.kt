package com.cylerix.zendaza.core.media

/** Desktop plays the downloaded file rather than streaming. */
internal fun platformStreamsVideo(): Boolean = false
