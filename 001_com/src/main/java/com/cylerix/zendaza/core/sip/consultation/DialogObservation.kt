/*
 * Tracks one dialog subscription as an immutable value. Each receive call returns a copy that
 * either records the next notification or becomes permanently invalid. newSequence then turns the
 * final state into a ConsultationSequence whose starting phase depends on validity and the last
 * notification.
 */
package com.cylerix.zendaza.core.sip.consultation

import kotlinx.coroutines.CompletableDeferred

internal data class DialogObservation(
    val target: String,
    val caller: String,
    val domain: String,
    val token: Any = Any(),
    val subscription: Long? = null,
    val wireCallId: String? = null,
    val last: DialogNotification? = null,
    val valid: Boolean = true,
    val pending: List<PendingDialogNotification> = emptyList(),
    val ready: CompletableDeferred<Unit> = CompletableDeferred(),
) {
    // Accepts only a contiguous run of notifications for the same subscription and dialog; any gap invalidates the observation.
    fun receive(next: DialogNotification?): DialogObservation {
        // Invalidity is sticky, so all later notifications are ignored.
        if (!valid) return this
        val matches = next != null && matchesSipIdentity(next.entity, target, domain)
        if (!matches) return copy(valid = false)
        val previous = last
        if (previous == null) {
            // The first accepted notification must carry version 0; a first version of 3
            // invalidates.
            if (next.version != 0L) return copy(valid = false)
        } else {
            // An exact repeat of the last notification is a no-op rather than a gap.
            if (next == previous) return this
            val nextVersion = next.version
            val generationChanged = next.subscriptionCallId != previous.subscriptionCallId
            val dialogChanged = next.dialogId != previous.dialogId
            // Testing MAX_VALUE first keeps previous.version + 1 from overflowing; after version
            // 4, only 5 is accepted.
            val versionDiscontinuous = previous.version == Long.MAX_VALUE || nextVersion != previous.version + 1L
            if (generationChanged || dialogChanged || versionDiscontinuous) return copy(valid = false)
        }
        return copy(last = next)
    }

    fun newSequence() = ConsultationSequence(
        target,
        caller,
        domain,
        if (!valid) ConsultationPhase.Unknown else if (last == null) ConsultationPhase.Baseline else if (last.state == "terminated") ConsultationPhase.Idle else ConsultationPhase.Unknown,
        last,
    )
}
