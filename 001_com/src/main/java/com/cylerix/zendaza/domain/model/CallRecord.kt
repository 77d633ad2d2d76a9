package com.cylerix.zendaza.domain.model

/**
 * Units differ: startedAtMillis is in milliseconds, durationSeconds in whole seconds.
 */
data class CallRecord(
    val id: Long = 0,
    val remoteNumber: String,
    val displayName: String?,
    val direction: CallDirection,
    val isVideo: Boolean,
    val isMissed: Boolean,
    /** Whether the incoming call was declined by do-not-disturb. */
    val declinedByDoNotDisturb: Boolean = false,
    val startedAtMillis: Long,
    val durationSeconds: Long,
)
