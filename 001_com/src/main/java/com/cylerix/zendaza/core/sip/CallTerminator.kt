package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallEndReason
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.CallTerminalEvent
import com.cylerix.zendaza.domain.model.CallTerminationKind
import com.cylerix.zendaza.util.nowMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

/**
 * Deduplicates the teardown paths of a tracked session and publishes its terminal snapshot once.
 * A termination that arrives without a snapshot is deferred until [completeDeferred]; an engine
 * teardown overrides any prepared reason.
 */
class CallTerminator(
    private val events: CallTerminalEventBus,
    private val now: () -> Long = ::nowMillis,
) {
    private data class Lifecycle(
        val id: String,
        val preferredReason: CallEndReason? = null,
        val deferredReason: CallEndReason? = null,
    )

    private val lifecycles = MutableStateFlow<Map<Long, Lifecycle>>(emptyMap())
    private val sequence = MutableStateFlow(0L)
    private val _startGeneration = MutableStateFlow(0L)
    val startGeneration: StateFlow<Long> = _startGeneration.asStateFlow()

    /**
     * A repeated begin for a tracked session keeps its lifecycle and reason, but still consumes a
     * sequence number.
     */
    fun begin(sessionId: Long) {
        val id = "call-${sequence.getAndUpdate { it + 1 }}"
        val previous = lifecycles.getAndUpdate { current ->
            if (sessionId in current) current else current + (sessionId to Lifecycle(id))
        }
        /**
         * The generation advances only when this call inserted the session, so duplicate begins do
         * not signal a new start.
         */
        if (sessionId !in previous) _startGeneration.update { it + 1 }
    }

    fun prepare(sessionId: Long, reason: CallEndReason): Boolean =
        updateLifecycle(sessionId) { it.copy(preferredReason = reason) }

    fun cancelPrepared(sessionId: Long, reason: CallEndReason) {
        updateLifecycle(sessionId) {
            if (it.preferredReason == reason) it.copy(preferredReason = null) else it
        }
    }

    /**
     * Returns true only for the caller that actually published; every other path returns false.
     */
    fun terminate(sessionId: Long, snapshot: Call?, reason: CallEndReason): Boolean {
        // Without a snapshot nothing is published. The first deferred reason sticks, and a
        // prepared reason beats the one passed here unless that is an engine teardown.
        if (snapshot == null) {
            updateLifecycle(sessionId) {
                if (it.deferredReason != null) it
                else it.copy(
                    deferredReason = if (reason == CallEndReason.EngineTeardown) reason else it.preferredReason ?: reason,
                )
            }
            return false
        }
        // Removing the entry is the claim: of concurrent callers only one gets the lifecycle and
        // publishes.
        val lifecycle = claim(sessionId) ?: return false
        // An engine teardown ignores any prepared reason.
        val effectiveReason = if (reason == CallEndReason.EngineTeardown) {
            reason
        } else {
            lifecycle.preferredReason ?: reason
        }
        publish(lifecycle, snapshot, effectiveReason)
        return true
    }

    /** Publishes a deferred termination of the session with the given snapshot. */
    fun completeDeferred(sessionId: Long, snapshot: Call): Boolean {
        while (true) {
            val current = lifecycles.value
            val lifecycle = current[sessionId] ?: return false
            val reason = lifecycle.deferredReason ?: return false
            // The entry is removed in the same atomic step, so a later terminate or
            // completeDeferred finds nothing to publish.
            if (lifecycles.compareAndSet(current, current - sessionId)) {
                publish(lifecycle, snapshot, reason)
                return true
            }
        }
    }

    private fun claim(sessionId: Long): Lifecycle? {
        while (true) {
            val current = lifecycles.value
            val lifecycle = current[sessionId] ?: return null
            if (lifecycles.compareAndSet(current, current - sessionId)) return lifecycle
        }
    }

    /**
     * Under contention transform can run more than once, so it must have no side effects. An
     * untracked session returns false and is left unchanged.
     */
    private fun updateLifecycle(sessionId: Long, transform: (Lifecycle) -> Lifecycle): Boolean {
        while (true) {
            val current = lifecycles.value
            val lifecycle = current[sessionId] ?: return false
            if (lifecycles.compareAndSet(current, current + (sessionId to transform(lifecycle)))) return true
        }
    }

    /**
     * kind is taken from the reason before resolve, so an incoming call closed remotely is
     * reported as Unanswered but still counted as CallCompleted.
     */
    private fun publish(lifecycle: Lifecycle, call: Call, reason: CallEndReason) {
        events.publish(
            CallTerminalEvent(
                lifecycleId = lifecycle.id,
                sessionId = call.id,
                call = call,
                endedAtMillis = now(),
                reason = call.resolve(reason),
                kind = reason.termination(),
            ),
        )
    }

    /**
     * Publishes a terminal event for a call without a tracked lifecycle. A non-null
     * [deduplicationKey] that has already been claimed suppresses the event.
     */
    fun terminateUnentered(
        call: Call,
        reason: CallEndReason,
        deduplicationKey: String? = null,
    ): Boolean {
        if (deduplicationKey != null && !claimUnentered(deduplicationKey)) return false
        val id = "call-${sequence.getAndUpdate { it + 1 }}"
        publish(Lifecycle(id = id), call, reason)
        return true
    }

    /** Forgets all claimed de-duplication keys. */
    fun clearUnenteredTerminations() {
        // Keys claimed before this call can publish again afterwards.
        unenteredTerminationKeys.value = emptyList()
    }

    /** Atomically claims a delivery key; prevents duplicate terminals without dropping concurrent events. */
    private fun claimUnentered(key: String): Boolean {
        while (true) {
            val current = unenteredTerminationKeys.value
            if (key in current) return false
            // Only the newest 256 keys are kept. A key pushed out of the window can be claimed
            // again.
            if (unenteredTerminationKeys.compareAndSet(current, (current + key).takeLast(MAX_UNENTERED_TERMINATION_KEYS))) {
                return true
            }
        }
    }

    fun isTracked(sessionId: Long): Boolean = sessionId in lifecycles.value

    private fun Call.resolve(reason: CallEndReason): CallEndReason =
        if (reason == CallEndReason.RemoteOrSdkClosed && state == CallState.Incoming) {
            CallEndReason.Unanswered
        } else {
            reason
        }

    private fun CallEndReason.termination(): CallTerminationKind =
        if (this == CallEndReason.EngineTeardown) {
            CallTerminationKind.TechnicalTeardown
        } else {
            CallTerminationKind.CallCompleted
        }

    private companion object {
        // A bounded window of remembered keys keeps the state finite without forgetting a
        // just-seen duplicate.
        const val MAX_UNENTERED_TERMINATION_KEYS = 256
    }

    private val unenteredTerminationKeys = MutableStateFlow<List<String>>(emptyList())
}
