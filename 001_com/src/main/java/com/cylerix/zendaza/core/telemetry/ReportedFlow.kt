package com.cylerix.zendaza.core.telemetry

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen

// Keeps a failing flow alive: the failure is recorded, the fallback is emitted, and the
// source is restarted after a delay. Cancellation is rethrown unchanged.
private const val DEFAULT_FLOW_RETRY_DELAY_MILLIS = 5_000L

fun <T> Flow<T>.recoverWithReport(
    crashReporter: CrashReporter,
    context: String,
    fallback: T,
    retryDelayMillis: Long = DEFAULT_FLOW_RETRY_DELAY_MILLIS,
): Flow<T> = flow {
    // Shared by the onEach reset and retryWhen, so a value after recovery re-arms reporting.
    var failureReported = false
    emitAll(
        onEach { failureReported = false }
            .retryWhen { cause, _ ->
                if (cause is CancellationException) throw cause
                // Record only the first failure of a streak; any value emitted by the
                // source resets it.
                if (!failureReported) {
                    crashReporter.recordNonFatal(cause, context)
                }
                failureReported = true
                // The fallback is emitted on every failed attempt, not only the first of a streak.
                emit(fallback)
                delay(retryDelayMillis)
                // Returning true retries without limit; the flow ends only when the source
                // completes or collection is cancelled.
                true
            },
    )
}
