package com.cylerix.zendaza.core.media

/**
 * On the JVM every video format is reported as supported.
 */
internal suspend fun platformSupportsVideoFormat(format: VideoFormat): Boolean = true
