/*
 * Carries one correlation effect: a type tag plus optional ids, caller, video flag and end reason,
 * defaulting to null or false.
 */
package com.cylerix.zendaza.core.call

data class CallCorrelationEffect(
    val type: CallCorrelationEffectType,
    val callKitUuid: String? = null,
    val sessionId: Long? = null,
    val pushCallId: String? = null,
    val caller: String? = null,
    val hasVideo: Boolean = false,
    val endReason: CallCorrelationEndReason? = null,
)
