package com.cylerix.zendaza.core.telemetry

import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallEndReason
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.model.SipRegistrationState

/**
 * Product telemetry events. Events only carry enums, booleans and fixed
 * buckets, so arbitrary strings and raw durations never reach an analytics
 * parameter.
 */
sealed interface AnalyticsEvent {

    /**
     * Carries only the enum method, so no account or user text reaches analytics.
     */
    data class LoginCompleted(val method: LoginMethod) : AnalyticsEvent

    data class LoginFailed(
        val method: LoginMethod,
        val reason: LoginFailureReason,
    ) : AnalyticsEvent

    data class RegistrationFailed(val state: SipRegistrationState) : AnalyticsEvent

    data class CallStarted(
        val direction: CallDirection,
        val isVideo: Boolean,
    ) : AnalyticsEvent

    /**
     * Duration is a bucket from DurationBucket.of, never raw seconds.
     */
    data class CallEnded(
        val reason: CallEndReason,
        val duration: DurationBucket,
    ) : AnalyticsEvent

    /** A message was sent successfully. Carries no parameters. */
    data object MessageSent : AnalyticsEvent

    /**
     * Only the failure enum is sent, never message content.
     */
    data class MessageFailed(val failure: OutboxFailure) : AnalyticsEvent
}
