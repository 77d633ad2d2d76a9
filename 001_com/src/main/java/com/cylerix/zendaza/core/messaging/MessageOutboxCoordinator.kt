/*
 * Runs one long-lived loop that delivers outbox parts for the current session owner. At startup it
 * recovers interrupted parts. After that, queue changes that newly make a part Pending, and
 * network recoveries, post to a conflated channel. The loop drains one request at a time and joins
 * each owned drain before reading the next request. A drain claims parts one by one and marks each
 * sent, failed or released for retry, and a successful drain arms a single timer for the
 * repository's next attempt time.
 */
package com.cylerix.zendaza.core.messaging

import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.core.telemetry.AnalyticsEvent
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.core.telemetry.recoverWithReport
import com.cylerix.zendaza.data.remote.DeliveryVerdict
import com.cylerix.zendaza.data.remote.OutboxPartSender
import com.cylerix.zendaza.data.remote.asOutboxFailure
import com.cylerix.zendaza.data.remote.classifyDeliveryFailure
import com.cylerix.zendaza.domain.model.OutboxEntry
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.OutboxRetrySchedule
import com.cylerix.zendaza.domain.model.OutboxStatus
import com.cylerix.zendaza.domain.repository.MessageOutboxRepository
import com.cylerix.zendaza.domain.repository.OutboxLease
import com.cylerix.zendaza.util.nowMillis
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Delivers queued outbox parts one at a time for the current session owner.
 *
 * The conflated request channel collapses duplicate wake-ups into one sequential drain loop.
 */
internal class MessageOutboxCoordinator(
    private val outbox: MessageOutboxRepository,
    private val sender: OutboxPartSender,
    private val analytics: AnalyticsTracker,
    private val crashReporter: CrashReporter,
    private val sessionOwnership: SessionOwnership,
    private val networkMonitor: NetworkMonitor,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    private val now: () -> Long = ::nowMillis,
) {
    /**
     * Capacity-conflated, so any number of requests posted while a drain runs leave one pending
     * element and trigger at most one further drain.
     */
    private val drainRequests = Channel<Unit>(Channel.CONFLATED)
    private var wakeUp: Job? = null
    private var lastRecoveryAt: Long? = null
    /**
     * Each part's status from the previous queue emission, used to spot parts that have just
     * become Pending.
     */
    private var lastSeen: Map<String, OutboxStatus> = emptyMap()

    init {
        scope.launch {
            // Runs before the queue is observed, so the first snapshot comes after recovery; a
            // failure is recorded and startup continues.
            reportingFailure("outbox-recover") { outbox.recoverInterrupted() }
            outbox.observeQueue()
                .recoverWithReport(crashReporter, "outbox-observe-queue", emptyList())
                .onEach { queue ->
                    val previousSeen = lastSeen
                    // On the first emission previousSeen is empty, so every Pending entry counts
                    // as newly waiting and a drain is requested.
                    lastSeen = queue.associate { it.partId to it.status }
                    if (queue.any { it.startsWaiting(previousSeen[it.partId]) }) requestDrain()
                }
                .launchIn(this)
            // Connectivity changes while online, and every return to online, trigger recovery.
            merge(
                networkMonitor.changes.filter { networkMonitor.isOnline.value },
                networkMonitor.isOnline.drop(1)
                    .filter { it }
                    .map {},
            )
                .onEach { onNetworkRecovered() }
                .launchIn(this)

            // Requests arriving while offline or with no session owner are consumed and dropped; a
            // later queue change, recovery or timer must post again.
            for (request in drainRequests) {
                if (!networkMonitor.isOnline.value) continue
                val owner = sessionOwnership.currentOwner() ?: continue
                // Joining the owned job keeps drains strictly one at a time; a null job from
                // launchOwned skips the join.
                sessionOwnership.launchOwned(owner) {
                    val drained = try {
                        drain()
                        true
                    } catch (cancellation: CancellationException) {
                        // Cancellation is rethrown so a cancelled owner scope stops the drain
                        // instead of being reported as a failure.
                        throw cancellation
                    } catch (failure: Exception) {
                        crashReporter.recordNonFatal(failure, "outbox-drain")
                        false
                    }
                    if (drained) {
                        reportingFailure("outbox-wake-up") { scheduleWakeUp(owner) }
                    }
                }?.join()
            }
        }
    }

    /**
     * Wakes the delivery loop; the conflated channel collapses duplicate requests.
     */
    private fun requestDrain() {
        drainRequests.trySend(Unit)
    }

    private suspend fun onNetworkRecovered() {
        // Example: recoveries at 10_000 and 10_600 differ by 600, under 1_000, so the second only
        // wakes the loop; lastRecoveryAt stays 10_000, so one at 11_200 resets waits again.
        val timestamp = now()
        val previousRecovery = lastRecoveryAt
        // Recoveries in quick succession only wake the drain loop without resetting retry waits again.
        if (previousRecovery != null && timestamp - previousRecovery < RECOVERY_COALESCING_MILLIS) {
            requestDrain()
            return
        }
        lastRecoveryAt = timestamp
        reportingFailure("outbox-recovery") { outbox.resetRetryWaits(timestamp) }
        requestDrain()
    }

    /**
     * Being inline lets the block call suspend functions from the suspending callers; every
     * non-cancellation exception is recorded under the context label and swallowed.
     */
    private inline fun reportingFailure(context: String, block: () -> Unit) {
        try {
            block()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (cause: Exception) {
            crashReporter.recordNonFatal(cause, context)
        }
    }

    private suspend fun scheduleWakeUp(owner: SessionOwner) {
        // Only one timer lives at a time: the previous one is cancelled before a new one is armed,
        // and none is armed when the repository reports no upcoming attempt.
        wakeUp?.cancel()
        wakeUp = null
        val delayMillis = outbox.millisUntilNextAttempt() ?: return
        wakeUp = sessionOwnership.launchOwned(owner) {
            delay(delayMillis)
            // Ownership and connectivity are checked again after the delay because either may have
            // changed while waiting.
            if (sessionOwnership.owns(owner) && networkMonitor.isOnline.value) {
                requestDrain()
            }
        }
    }

    private suspend fun drain() {
        // Connectivity is checked before each claim, so going offline stops the drain after the
        // current part.
        while (networkMonitor.isOnline.value) {
            val lease = outbox.claimNext() ?: return
            val sendResult = sender.send(lease.part)
            val failure = sendResult.exceptionOrNull()
            if (failure == null) {
                outbox.markSent(lease)
                analytics.track(AnalyticsEvent.MessageSent)
                continue
            }
            val verdict = classifyDeliveryFailure(failure)
            if (verdict == DeliveryVerdict.NotStarted) {
                handleNotStarted(lease)
                continue
            }
            val outboxFailure = verdict.asOutboxFailure() ?: continue
            outbox.markFailed(lease, outboxFailure)
            analytics.track(AnalyticsEvent.MessageFailed(outboxFailure))
        }
    }

    /**
     * Puts a part whose send never started back into the queue after its retry delay, or fails it
     * once five attempts have been made.
     */
    private suspend fun handleNotStarted(lease: OutboxLease) {
        val attempts = lease.part.attempts
        if (attempts >= 5) {
            outbox.markFailed(lease, OutboxFailure.Retryable)
            analytics.track(AnalyticsEvent.MessageFailed(OutboxFailure.Retryable))
            return
        }
        // The schedule is indexed by attempts minus one: a part with attempts 1 waits
        // delaysMillis[0], and one with attempts 4 waits delaysMillis[3].
        val delay = OutboxRetrySchedule.delaysMillis[attempts - 1]
        outbox.releaseClaim(lease, delay)
    }

    private companion object {
        // Network recoveries closer together than this do not reset retry waits again.
        const val RECOVERY_COALESCING_MILLIS = 1_000L
    }
}

// True when the entry has just entered the waiting state.
private fun OutboxEntry.startsWaiting(previous: OutboxStatus?): Boolean =
    status == OutboxStatus.Pending && previous != OutboxStatus.Pending && previous != OutboxStatus.Sending
