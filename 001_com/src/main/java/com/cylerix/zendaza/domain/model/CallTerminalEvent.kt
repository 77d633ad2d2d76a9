/*
 * Records how and why a call ended, and whether it belongs in call history.
 */
package com.cylerix.zendaza.domain.model

data class CallTerminalEvent(
    val lifecycleId: String,
    val sessionId: Long,
    val call: Call,
    val endedAtMillis: Long,
    val reason: CallEndReason,
    val kind: CallTerminationKind,
) {
    val isHistoryCandidate: Boolean get() = kind == CallTerminationKind.CallCompleted

    /**
     * Whole seconds from start to end for connected calls only, clamped at zero; for example, 2500
     * ms gives 2.
     */
    val connectedSeconds: Long
        get() = if (call.state == CallState.Connected) {
            ((endedAtMillis - call.startedAtMillis) / 1000).coerceAtLeast(0L)
        } else {
            0L
        }
}
