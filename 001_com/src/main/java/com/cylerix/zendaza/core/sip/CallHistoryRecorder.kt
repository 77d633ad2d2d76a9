package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.core.telemetry.AnalyticsEvent
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.core.telemetry.DurationBucket
import com.cylerix.zendaza.data.remote.platformIsDebugBuild
import com.cylerix.zendaza.domain.usecase.RecordCallUseCase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Converts SIP terminal events into local call-history rows.
 *
 * Only history candidates are recorded; each recorded call is also reported
 * to analytics as a call-ended event.
 */
class CallHistoryRecorder(
    events: CallTerminalEventBus,
    private val recordCall: RecordCallUseCase,
    private val analytics: AnalyticsTracker,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {
    init {
        // Starts collecting when the recorder is built and runs until the scope is cancelled. Any
        // other collector of the bus would take events away from this one.
        scope.launch {
            events.events.collect { event ->
                // Diagnostic line, printed in debug builds only.
                if (platformIsDebugBuild()) {
                    println(
                        "terminal-event ${event.lifecycleId} " +
                            "direction=${event.call.direction} reason=${event.reason} " +
                            "kind=${event.kind} video=${event.call.isVideo} " +
                            "state=${event.call.state} startedAt=${event.call.startedAtMillis} " +
                            "endedAt=${event.endedAtMillis}",
                    )
                }
                // Non-candidates are still logged above, but they get no history row and no
                // analytics event.
                if (!event.isHistoryCandidate) return@collect
                // If this throws, the analytics call is skipped for this event and collection
                // continues with later events.
                try {
                    recordCall(event)
                    analytics.track(
                        AnalyticsEvent.CallEnded(
                            reason = event.reason,
                            duration = DurationBucket.of(event.connectedSeconds),
                        ),
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    if (platformIsDebugBuild()) {
                        println("terminal-event ${event.lifecycleId} record failed: $e")
                    }
                }
            }
        }
    }
}
