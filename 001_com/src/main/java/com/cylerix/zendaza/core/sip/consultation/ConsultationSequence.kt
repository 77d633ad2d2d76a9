/*
 * Folds a stream of dialog notifications for one target into a phase: receive checks each
 * notification against the previous one and advances the phase, while arm moves an idle sequence
 * to Dialing. Every transition returns a new copy, so callers must keep the returned value. Failed
 * and Unknown end processing in receive, and any mismatched or out-of-order notification drops the
 * phase to Unknown.
 */
package com.cylerix.zendaza.core.sip.consultation

// Tracks the dialog-info notifications for a consultation target and derives the consultation phase from them.
data class ConsultationSequence(
    val target: String,
    val caller: String,
    val domain: String,
    val phase: ConsultationPhase = ConsultationPhase.Baseline,
    val last: DialogNotification? = null,
) {
    /**
     * Failed is kept as it is, so a recorded failure is never overwritten by Unknown.
     */
    fun invalidate() = if (phase == ConsultationPhase.Failed) this else copy(phase = ConsultationPhase.Unknown)
    fun arm() = if (phase == ConsultationPhase.Idle) copy(phase = ConsultationPhase.Dialing) else invalidate()

    fun receive(next: DialogNotification?): ConsultationSequence {
        if (phase == ConsultationPhase.Failed || phase == ConsultationPhase.Unknown) return this
        if (next == null || !matchesSipIdentity(next.entity, target, domain)) return invalidate()
        last?.let { previous ->
            if (next == previous) return this
            // Notifications must share the subscription and dialog and raise the version by
            // exactly one: after version 4, version 5 passes but 6 invalidates. MAX_VALUE is
            // checked first so the +1 cannot overflow.
            if (next.subscriptionCallId != previous.subscriptionCallId ||
                next.dialogId != previous.dialogId ||
                previous.version == Long.MAX_VALUE ||
                next.version != previous.version + 1
            ) return invalidate()
        }

        val nextPhase = when (phase) {
            // Only a first notification with version 0 and state terminated shows the target as
            // idle.
            ConsultationPhase.Baseline ->
                if (next.version == 0L && next.state == "terminated") ConsultationPhase.Idle else ConsultationPhase.Unknown
            ConsultationPhase.Idle -> ConsultationPhase.Unknown
            ConsultationPhase.Dialing ->
                if (
                    next.state == "early" &&
                    next.direction == "recipient" &&
                    matchesSipIdentity(next.local, target, domain) &&
                    matchesSipIdentity(next.remote, caller, domain)
                ) {
                    ConsultationPhase.Early
                } else ConsultationPhase.Unknown
            ConsultationPhase.Early ->
                if (next.state == "terminated") ConsultationPhase.Failed else ConsultationPhase.Unknown
            else -> phase
        }
        return copy(phase = nextPhase, last = next)
    }
}
