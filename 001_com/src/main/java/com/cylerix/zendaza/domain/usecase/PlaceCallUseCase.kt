package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.telemetry.AnalyticsEvent
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.domain.model.CallAttempt
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.allowsCalling
import java.util.concurrent.CancellationException

/**
 * Command-time service guard: voice availability is evaluated again at the press and a blocked
 * voice lane refuses placement before the call is made; the returned [CallAttempt.Refused]
 * carries the blocking reason.
 */
class PlaceCallUseCase(
    private val observeServiceAvailability: ObserveServiceAvailabilityUseCase,
    private val makeCall: MakeCallUseCase,
    private val analytics: AnalyticsTracker,
    private val crashReporter: CrashReporter,
) {
    suspend operator fun invoke(number: String, isVideo: Boolean): CallAttempt {
        // Read at the moment of the press, so a lane that became blocked since the UI last
        // rendered still refuses.
        val voice = observeServiceAvailability.current().voice
        if (!voice.allowsCalling) return CallAttempt.Refused(voice)
        // Tracked before makeCall, so the event is recorded even when the call then fails.
        analytics.track(
            event = AnalyticsEvent.CallStarted(
                direction = CallDirection.Outgoing,
                isVideo = isVideo,
            ),
        )
        val result = try {
            makeCall(number, isVideo)
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming a NativeRejected
            // outcome.
            throw cancellation
        } catch (exception: Exception) {
            // Report the failure and still resolve the attempt as natively rejected.
            crashReporter.recordNonFatal(exception, "place-call")
            SipCommandOutcome.NativeRejected()
        }
        // Placed is returned even after an exception; the outcome inside it tells the caller
        // whether the call went through.
        return CallAttempt.Placed(result)
    }
}
