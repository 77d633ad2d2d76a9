/*
 * Turns a call's terminal event into one call-history record and stores it through the repository.
 * It decides whether the call counts as missed, picks the direction to log and works out the
 * connected duration before building the record.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallEndReason
import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.CallTerminalEvent
import com.cylerix.zendaza.domain.repository.CallHistoryRepository

class RecordCallUseCase(private val repository: CallHistoryRepository) {
    suspend operator fun invoke(event: CallTerminalEvent) {
        val call = event.call
        val wasDeclinedByDoNotDisturb = event.reason == CallEndReason.DeclinedByDoNotDisturb
        // A call counts as missed when Do Not Disturb declined it, or when an incoming call was
        // still in the Incoming state when it ended.
        val wasMissed = wasDeclinedByDoNotDisturb ||
            (
                call.direction == CallDirection.Incoming &&
                    call.state == CallState.Incoming
                )

        val direction = when {
            wasMissed -> CallDirection.Missed
            else -> call.direction
        }

        // Only connected calls get a duration. For example, a start of 10_000 and an end of 75_500
        // gives 65 seconds after integer division, and a negative span is clamped to 0.
        val durationSeconds = if (call.state == CallState.Connected) {
            ((event.endedAtMillis - call.startedAtMillis) / 1_000L).coerceAtLeast(0L)
        } else {
            0L
        }

        // startedAtMillis falls back to the end time when startedAtMillis is zero or negative.
        repository.record(
            CallRecord(
                remoteNumber = call.remoteNumber,
                displayName = call.displayName,
                direction = direction,
                isVideo = call.isVideo,
                isMissed = wasMissed,
                declinedByDoNotDisturb = wasDeclinedByDoNotDisturb,
                startedAtMillis = call.startedAtMillis.takeIf { it > 0L } ?: event.endedAtMillis,
                durationSeconds = durationSeconds,
            ),
        )
    }
}
