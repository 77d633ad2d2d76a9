package com.cylerix.zendaza.core.media

// 256 KiB per network read.
private const val NETWORK_READ_BYTES = 262144
