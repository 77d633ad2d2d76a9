@file:JvmName("MessageVideoCacheKt")

package com.cylerix.zendaza.core.media

// Name of the directory that holds cached message videos.
const val VIDEO_CACHE_DIRECTORY = "video-cache"
