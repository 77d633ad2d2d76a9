package com.cylerix.zendaza.core.media

/**
 * Internal, unlike the other constants, so other files can share this directory name.
 */
internal const val STREAMING_DIRECTORY = "video-streaming"
private const val PART_SUFFIX = ".part"
private const val CLEANUP_RETRY_DELAY_MS = 100L
