package com.cylerix.zendaza

/**
 * Returns a new JVMPlatform on each call, with no caching.
 */
fun getPlatform(): Platform = JVMPlatform()
