/*
 * Tracks which videos are preparing or failed, keyed by string, with a generation counter.
 */
package com.cylerix.zendaza.presentation.model

data class MessageVideoStates(
    val previewGeneration: Long = 0L,
    val preparing: Set<String> = emptySet(),
    val failures: Map<String, VideoUnavailableReason> = emptyMap(),
)
