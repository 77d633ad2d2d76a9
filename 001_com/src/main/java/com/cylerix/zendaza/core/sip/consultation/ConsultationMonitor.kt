/*
 * Watches a consultation call placed from an existing call. start records which call ids already
 * exist, may open a dialog-event subscription for a numeric target and wait briefly for its first
 * report, then dials. Meanwhile a collector started in init binds the newly appearing call, and
 * drops the attempt when either call vanishes. All mutable data lives in one immutable snapshot in
 * state, which only mutate and reset replace through compareAndSet. Signaling hooks route
 * notifications to an observer by subscription id or by SIP Call-ID, and failure and blocks derive
 * a ConsultationFailure from the attempt and the live call list.
 */
package com.cylerix.zendaza.core.sip.consultation

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.ConsultationFailure
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.isFailure
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * subscribe turns a target into a subscription id, and any id of zero or below counts as no
 * subscription; unsubscribe is only ever called with positive ids.
 */
class ConsultationMonitor(
    private val calls: StateFlow<List<Call>>,
    scope: CoroutineScope,
    private val subscribe: (String) -> Long,
    private val unsubscribe: (Long) -> Unit,
    private val baselineTimeoutMillis: Long = 1_500L,
) {
    /**
     * One snapshot holds owner, observers, attempt, retired wire ids and generation, so related
     * fields change together.
     */
    private val state = MutableStateFlow(ConsultationMonitorState())
    /**
     * Serialises start so two attempts never interleave their setup and dialing.
     */
    private val startMutex = Mutex()

    /**
     * current recomputes from the live values when asked; changes recomputes on every state or
     * call-list emission, and distinctUntilChanged suppresses repeated results.
     */
    val failure: StateFlow<ConsultationFailure?> = ConsultationFailureFlow(
        current = {
            val attempt = state.value.attempt
            attempt?.let { it.failure(calls.value) }
        },
        changes = combine(state, calls) { _, _ ->
            state.value.attempt?.let { it.failure(calls.value) }
        }.distinctUntilChanged(),
    )

    init {
        scope.launch {
            // Re-runs on every change to either flow, including the changes this collector makes
            // itself.
            combine(state, calls) { next, currentCalls -> next.attempt to currentCalls }
                .collect { (attempt, currentCalls) ->
                    attempt ?: return@collect
                    val bound = attempt.consultation
                    // Checked first, so losing the original call ends the attempt even when a
                    // consultation is already bound.
                    if (currentCalls.none { it.id == attempt.original }) {
                        clearAttempt(attempt.token)
                        return@collect
                    }
                    // The consultation call this attempt was bound to has gone away.
                    if (bound != null && currentCalls.none { it.id == bound }) {
                        clearAttempt(attempt.token)
                        return@collect
                    }
                    if (bound == null) {
                        attempt.candidate(currentCalls)?.let {
                            // Only the id is stored; the resulting state change re-runs the
                            // collector, which then takes the bound branch.
                            updateAttempt(attempt.token) { current -> current.copy(consultation = it.id) }
                        }
                    }
                }
        }
    }

    suspend fun start(
        original: Long,
        target: String,
        account: SipExtension?,
        dial: suspend () -> SipCommandOutcome,
    ): SipCommandOutcome = startMutex.withLock {
        // Observers opened for a different account are all dropped and unsubscribed before this
        // account uses any.
        if (state.value.owner != null && state.value.owner != account) {
            reset()
        }
        // Discarding any earlier attempt keeps at most one attempt alive.
        state.value.attempt?.let { clearAttempt(it.token) }
        if (calls.value.none { it.id == original }) return@withLock SipCommandOutcome.CallNotFound

        // Such targets are dialed without observation, for example "12a" or an empty string.
        if (account == null || target.isEmpty() || target.any { !it.isDigit() }) {
            return@withLock dial()
        }
        val current = state.value
        // At 64 observers a new target is dialed unobserved, while an already observed target
        // still reuses its observer.
        if (target !in current.observers && current.observers.size >= MAX_OBSERVERS) {
            return@withLock dial()
        }
        val observer = current.observers[target]
            ?: DialogObservation(target, account.extension, account.domain)
        // A fresh identity token; clearAttempt and updateAttempt compare it with ===, so cleanup
        // from this call cannot clear a later attempt.
        val token = Any()
        val committed = mutate(current.generation) { latest ->
            val baseline = latest.observers[target] ?: observer
            latest.put(baseline).copy(
                owner = account,
                attempt = ConsultationAttempt(
                    token = token,
                    observer = baseline.token,
                    original = original,
                    before = calls.value.map(Call::id).toSet(),
                    sequence = baseline.newSequence(),
                ),
            )
        }
        // The generation no longer matches the one read above, so nothing was committed.
        if (!committed) return@withLock SipCommandOutcome.CallNotFound
        try {
            // Tested against the snapshot taken before commit, so an observer that already existed
            // is reused without subscribing again.
            if (target !in current.observers) openObserver(observer)
            val opening = state.value.observer(observer.token)
            if (opening?.subscription?.let { it > 0 } == true) {
                // Waits only when a real subscription exists; a timeout is not an error and
                // dialing still proceeds.
                withTimeoutOrNull(baselineTimeoutMillis) { observer.ready.await() }
            }
        } catch (error: Throwable) {
            clearAttempt(token)
            throw error
        }
        val outcome = try {
            // While waiting, the collector may have cleared the attempt or the original call may
            // have ended.
            if (state.value.attempt?.token !== token || calls.value.none { it.id == original }) {
                return@withLock SipCommandOutcome.CallNotFound
            }
            val generation = state.value.generation
            mutate(generation) { latest ->
                val active = latest.attempt ?: return@mutate latest
                if (active.token !== token) return@mutate latest
                latest.copy(attempt = active.copy(sequence = active.sequence.arm()))
            }
            dial()
        } catch (error: Throwable) {
            clearAttempt(token)
            throw error
        }
        // A failed dial leaves no attempt behind; a successful one stays for the collector to
        // bind.
        if (outcome.isFailure) clearAttempt(token)
        outcome
    }

    private fun openObserver(observer: DialogObservation) {
        val subscription = try {
            // A failed subscribe becomes -1, which the mutation below turns into an immediate end
            // of the observation.
            subscribe(observer.target)
        } catch (error: CancellationException) {
            throw error
        } catch (ignored: Exception) {
            -1L
        }
        val generation = state.value.generation
        val opened = mutate(generation) { latest ->
            val active = latest.observer(observer.token) ?: return@mutate latest
            var next = latest.put(active.copy(subscription = subscription, pending = emptyList()))
            // Notifications buffered before the id was known are replayed in arrival order, but
            // only those that carry this id.
            active.pending
                .filter { it.subscription == subscription }
                .forEach { next = next.receive(observer.token, it.notification) }
            if (subscription <= 0) next = next.receive(observer.token, null)
            next
        }
        // If the observer disappeared meanwhile, its fresh subscription is released.
        if ((!opened || state.value.observer(observer.token) == null) && subscription > 0) {
            try {
                unsubscribe(subscription)
            } catch (error: CancellationException) {
                throw error
            } catch (ignored: Exception) {
            }
        }
        val active = state.value.observer(observer.token)
        // Readiness completes when waiting would be pointless: the observer is gone, already holds
        // a notification, or is no longer valid.
        if (active == null || active.last != null || !active.valid) {
            observer.ready.complete(Unit)
        }
    }

    /**
     * Binds the Call-ID of an outgoing subscription request to the first observer that matches it
     * and has no wire id yet.
     */
    fun onSendingSignaling(message: String) {
        val current = state.value
        val observer = current.observers.values.firstOrNull {
            it.wireCallId == null && subscriptionRequestCallId(message, it.target, it.domain) != null
        } ?: return
        val callId = signalingCallId(message) ?: return
        // Retired ids are never reused, and once 256 are retired no new wire id is bound.
        if (callId in current.retiredWireIds || current.retiredWireIds.size >= MAX_RETIRED_IDS) return
        val generation = current.generation
        mutate(generation) { latest ->
            val active = latest.observer(observer.token) ?: return@mutate latest
            if (active.wireCallId != null) return@mutate latest
            latest.put(active.copy(wireCallId = callId))
        }
    }

    fun onReceivedSignaling(message: String) {
        // For "NOTIFY ...\r\n\r\n<body>" the body passed on is "<body>"; without a blank line it
        // is empty.
        if (!message.startsWith("NOTIFY ") || message.length > 65536) return
        val callId = signalingCallId(message) ?: return
        val observer = state.value.observers.values.firstOrNull { it.wireCallId == callId } ?: return
        receive(observer.token, readDialogNotification(message, message.substringAfter("\r\n\r\n", "")))
    }

    fun onNotify(id: Long, signaling: String, body: String) {
        receiveById(id, readDialogNotification(signaling, body))
    }

    fun onSubscriptionEnded(id: Long) {
        receiveById(id, null)
    }

    /**
     * Routes by subscription id, buffering ids that arrive before subscribe has returned.
     */
    private fun receiveById(id: Long, notification: DialogNotification?) {
        if (id <= 0) return
        val latest = state.value
        latest.observers.values.firstOrNull { it.subscription == id }?.let {
            receive(it.token, notification)
            return
        }
        // Buffering happens only when exactly one observer still awaits its id; otherwise the
        // notification is dropped.
        val pending = latest.observers.values.singleOrNull { it.subscription == null } ?: return
        val generation = latest.generation
        mutate(generation) { current ->
            val active = current.observer(pending.token) ?: return@mutate current
            when (active.subscription) {
                id -> return@mutate current.receive(active.token, notification)
                null -> {}
                else -> return@mutate current
            }
            // Only a few notifications are buffered while the subscription id is still unknown.
            if (active.pending.size >= 4) {
                // A fifth early notification ends the observation instead of growing the buffer.
                return@mutate current.receive(active.token, null)
            }
            current.put(
                active.copy(
                    pending = active.pending + PendingDialogNotification(id, notification),
                ),
            )
        }
    }

    private fun receive(token: Any, notification: DialogNotification?) {
        val current = state.value
        val observer = current.observer(token) ?: return
        val generation = current.generation
        mutate(generation) { it.receive(token, notification) }
        // ready is completed even when mutate gave up.
        observer.ready.complete(Unit)
    }

    /**
     * Compares the attempt's current failure with the given pair using ==, and is false when there
     * is no attempt.
     */
    fun blocks(original: Long, consultation: Long): Boolean =
        state.value.attempt
            ?.let { it.failure(calls.value) } == ConsultationFailure(original, consultation)

    fun reset() {
        while (true) {
            val current = state.value
            // Old ids come first, so with 250 retired and 10 wire ids the result keeps all 250 and
            // only the first 6 wire ids.
            val retired = (
                current.retiredWireIds +
                    current.observers.values.mapNotNull { it.wireCallId }
                ).take(MAX_RETIRED_IDS).toSet()
            if (state.compareAndSet(current, ConsultationMonitorState(retiredWireIds = retired))) {
                // Side effects run only after the compareAndSet succeeds, so the loop never
                // releases an observer twice.
                current.observers.values.forEach { observer ->
                    observer.ready.complete(Unit)
                    observer.subscription?.takeIf { it > 0 }?.let {
                        try {
                            unsubscribe(it)
                        } catch (error: CancellationException) {
                            throw error
                        } catch (ignored: Exception) {
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Only the attempt with this exact token is removed; a newer attempt is left alone.
     */
    private fun clearAttempt(token: Any) {
        val generation = state.value.generation
        mutate(generation) { latest ->
            if (latest.attempt?.token === token) latest.copy(attempt = null) else latest
        }
    }

    private fun updateAttempt(
        token: Any,
        change: (ConsultationAttempt) -> ConsultationAttempt,
    ) {
        val generation = state.value.generation
        mutate(generation) { latest ->
            val active = latest.attempt ?: return@mutate latest
            if (active.token === token) latest.copy(attempt = change(active)) else latest
        }
    }

    // Applies [change] atomically, giving up once the state belongs to another generation.
    private fun mutate(
        generation: Any?,
        change: (ConsultationMonitorState) -> ConsultationMonitorState,
    ): Boolean {
        // change may run several times when compareAndSet loses a race, so it must only compute a
        // new snapshot.
        while (true) {
            val current = state.value
            if (current.generation !== generation) return false
            val next = change(current)
            if (state.compareAndSet(current, next)) return true
        }
    }

    private companion object {
        /**
         * Caps the number of targets observed at once.
         */
        const val MAX_OBSERVERS = 64
        const val MAX_RETIRED_IDS = 256
    }
}
