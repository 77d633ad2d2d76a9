package com.cylerix.zendaza.util

// JVM implementation.
actual fun nowMillis(): Long = System.currentTimeMillis()
