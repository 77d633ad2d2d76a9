package com.cylerix.zendaza.util

// JVM implementation.
fun nowMillis(): Long = System.currentTimeMillis()
