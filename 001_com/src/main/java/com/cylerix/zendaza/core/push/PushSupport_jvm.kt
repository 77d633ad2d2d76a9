package com.cylerix.zendaza.core.push

/** Desktop has no push SDK wired in, so push is unavailable. */
internal fun pushSupported(): Boolean = false
