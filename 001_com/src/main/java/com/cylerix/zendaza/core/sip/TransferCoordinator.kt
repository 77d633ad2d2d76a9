/*
 * Runs call transfers one at a time and waits for engine callbacks to confirm them. All state sits
 * in one immutable snapshot replaced by compare-and-set retry loops, so the callbacks need no
 * lock. run claims the slot, starts the transfer, awaits the attempt's deferred result, then
 * clears the attempt or moves it to an uncertain list, while the on* callbacks advance its stage
 * or complete its result. An uncertain attempt blocks new transfers on its calls until a late
 * outcome or call end removes it.
 */
package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.TransferProgress
import com.cylerix.zendaza.domain.model.TransferStage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** How long a transfer waits for confirmation. */
const val TRANSFER_CONFIRMATION_TIMEOUT_MS = 30_000L

class TransferCoordinator(
    private val timeoutMillis: Long = TRANSFER_CONFIRMATION_TIMEOUT_MS,
) {
    private val _state = MutableStateFlow(CoordinatorState(active = null, uncertain = emptyList()))
    /**
     * Mapped from the active attempt only, so uncertain attempts never show and null means no
     * transfer is active.
     */
    val state: StateFlow<TransferProgress?> = MappedStateFlow(_state) { snapshot ->
        snapshot.active?.toProgress()
    }

    internal data class Attempt(
        val id: Long,
        val originalCallId: Long,
        val consultationCallId: Long?,
        val result: CompletableDeferred<SipCommandOutcome> = CompletableDeferred(),
        val stage: TransferStage = TransferStage.Requested,
    )

    private data class UncertainAttempt(
        val id: Long,
        val originalCallId: Long,
        val consultationCallId: Long?,
    )

    private data class CoordinatorState(
        val active: Attempt? = null,
        val uncertain: List<UncertainAttempt> = emptyList(),
        val nextId: Long = 1,
    )

    suspend fun run(
        originalCallId: Long,
        consultationCallId: Long?,
        start: () -> SipCommandOutcome,
        cleanUp: (Long, Long?) -> Unit = { _, _ -> },
    ): SipCommandOutcome {
        val claim = claim(Attempt(0, originalCallId, consultationCallId))
        // Another transfer already holds the slot, which is reported as invalid input rather than
        // waited on.
        if (claim == ClaimResult.Busy) return SipCommandOutcome.InvalidInput
        // A call here is still tied to an unconfirmed earlier transfer, so this one is reported as
        // timed out without starting.
        if (claim == ClaimResult.Uncertain) return SipCommandOutcome.TimedOut
        val current = (claim as ClaimResult.Claimed).attempt
        // Unless the outcome is known, the attempt is kept as uncertain when leaving.
        var disposition = ExitDisposition.Uncertain
        return try {
            val outcome = start()
            if (outcome is SipCommandOutcome.Accepted) {
                // Waits for a callback to complete the result; if none arrives within
                // timeoutMillis (30 seconds by default), the outcome becomes TimedOut.
                val result = withTimeoutOrNull(timeoutMillis) { current.result.await() }
                    ?: SipCommandOutcome.TimedOut
                // Only a timeout leaves the attempt uncertain; success, rejection or CallNotFound
                // from onCallEnded all clear it.
                disposition = if (result is SipCommandOutcome.TimedOut) {
                    ExitDisposition.Uncertain
                } else {
                    ExitDisposition.Clear
                }
                if (result is SipCommandOutcome.Accepted) {
                    cleanUp(originalCallId, consultationCallId)
                }
                result
            } else {
                disposition = ExitDisposition.Clear
                outcome
            }
        } finally {
            // This also runs when start throws or the wait is cancelled; disposition is then still
            // Uncertain, so the calls stay blocked.
            when (disposition) {
                ExitDisposition.Clear -> clear(current.id)
                ExitDisposition.Uncertain -> markUncertain(current.id)
            }
        }
    }

    fun onReferAccepted(sessionId: Long) {
        advance(sessionId, TransferStage.Accepted)
    }

    fun onTransferProgressing(sessionId: Long) {
        advance(sessionId, TransferStage.Ringing)
    }

    fun onTransferSucceeded(sessionId: Long) {
        finish(sessionId, SipCommandOutcome.Accepted)
    }

    fun onTransferFailed(sessionId: Long, code: Int) {
        finish(sessionId, SipCommandOutcome.NativeRejected(code))
    }

    fun onCallEnded(sessionId: Long) {
        // Fails the active attempt for this call with CallNotFound, then drops uncertain entries
        // for the call. Only the list change needs retrying, since completing an already completed
        // deferred has no effect.
        while (true) {
            val before = _state.value
            val active = before.active?.takeIf { it.involves(sessionId) }
            active?.result?.complete(SipCommandOutcome.CallNotFound)
            val retained = before.uncertain.filterNot { it.involves(sessionId) }
            if (retained.size == before.uncertain.size) return
            if (_state.compareAndSet(before, before.copy(uncertain = retained))) return
        }
    }

    private fun advance(sessionId: Long, stage: TransferStage) {
        while (true) {
            val before = _state.value
            val active = before.active?.takeIf { it.involves(sessionId) } ?: return
            // Stages only move forward: a callback for the current stage or one declared earlier
            // is ignored.
            if (stage.ordinal <= active.stage.ordinal) return
            if (_state.compareAndSet(before, before.copy(active = active.copy(stage = stage)))) return
        }
    }

    private fun finish(sessionId: Long, outcome: SipCommandOutcome) {
        while (true) {
            val before = _state.value
            // A late outcome for an uncertain attempt only removes the entry, unblocking its
            // calls; the outcome is dropped because run has already returned TimedOut.
            val uncertain = before.uncertain.firstOrNull { it.involves(sessionId) }
            if (uncertain != null) {
                val cleared = before.uncertain.filterNot { it.id == uncertain.id }
                if (_state.compareAndSet(before, before.copy(uncertain = cleared))) return
                continue
            }
            // Completing the active attempt's result wakes run and leaves the snapshot unchanged,
            // so no compare-and-set is needed.
            before.active?.takeIf { it.involves(sessionId) }?.result?.complete(outcome)
            return
        }
    }

    private fun claim(attempt: Attempt): ClaimResult {
        while (true) {
            val before = _state.value
            if (before.active != null) return ClaimResult.Busy
            // Example: with an uncertain transfer of calls 5 and 7, a new transfer of call 7 to 9
            // overlaps and is refused.
            if (before.uncertain.any { it.overlaps(attempt) }) return ClaimResult.Uncertain
            val assigned = attempt.copy(id = before.nextId)
            val after = before.copy(active = assigned, nextId = before.nextId + 1)
            if (_state.compareAndSet(before, after)) return ClaimResult.Claimed(assigned)
        }
    }

    private fun clear(id: Long) {
        while (true) {
            val before = _state.value
            if (before.active?.id != id) return
            if (_state.compareAndSet(before, before.copy(active = null))) return
        }
    }

    private fun markUncertain(id: Long) {
        while (true) {
            val before = _state.value
            val active = before.active?.takeIf { it.id == id } ?: return
            // The attempt leaves the slot and joins the uncertain list in one swap, so no snapshot
            // holds it in both places.
            val after = before.copy(
                active = null,
                uncertain = before.uncertain + UncertainAttempt(
                    active.id,
                    active.originalCallId,
                    active.consultationCallId,
                ),
            )
            if (_state.compareAndSet(before, after)) return
        }
    }

    private inline fun updateActive(id: Long, transform: (CoordinatorState, Attempt) -> CoordinatorState) {
        while (true) {
            val before = _state.value
            val active = before.active?.takeIf { it.id == id } ?: return
            if (_state.compareAndSet(before, transform(before, active))) return
        }
    }

    private fun Attempt.toProgress(): TransferProgress = TransferProgress(
        id = id,
        originalCallId = originalCallId,
        consultationCallId = consultationCallId,
        stage = stage,
    )

    private fun Attempt.involves(sessionId: Long): Boolean =
        sessionId == originalCallId || sessionId == consultationCallId

    private fun UncertainAttempt.involves(sessionId: Long): Boolean =
        sessionId == originalCallId || sessionId == consultationCallId

    private fun UncertainAttempt.overlaps(attempt: Attempt): Boolean =
        involves(attempt.originalCallId) || attempt.consultationCallId?.let { involves(it) } == true

    private enum class ExitDisposition {
        Clear,
        Uncertain,
    }

    private sealed interface ClaimResult {
        data class Claimed(val attempt: Attempt) : ClaimResult
        data object Busy : ClaimResult
        data object Uncertain : ClaimResult
    }
}
