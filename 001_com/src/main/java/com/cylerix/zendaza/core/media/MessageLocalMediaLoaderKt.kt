@file:JvmName("MessageLocalMediaLoaderKt")

package com.cylerix.zendaza.core.media

/** Reference prefix for locally stored outbox videos. */
const val LOCAL_VIDEO_PREFIX = "outbox-video:"
