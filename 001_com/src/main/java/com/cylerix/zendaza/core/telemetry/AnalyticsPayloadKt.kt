@file:JvmName("AnalyticsPayloadKt")

package com.cylerix.zendaza.core.telemetry

/**
 * Resolve an [AnalyticsEvent] to its wire-level [AnalyticsPayload]. Exhaustive
 * `when` (no `else`), so a new event type fails to compile here until its wire
 * name is chosen.
 */
fun AnalyticsEvent.toPayload(): AnalyticsPayload = when (this) {
    is AnalyticsEvent.LoginCompleted -> AnalyticsPayload(
        name = EventName.LOGIN_COMPLETED,
        parameters = mapOf("method" to method.wire()),
    )
    is AnalyticsEvent.LoginFailed -> AnalyticsPayload(
        name = EventName.LOGIN_FAILED,
        parameters = mapOf("method" to method.wire(), "reason" to reason.wire()),
    )
    is AnalyticsEvent.RegistrationFailed -> AnalyticsPayload(
        name = EventName.REGISTRATION_FAILED,
        parameters = mapOf("state" to state.wire()),
    )
    is AnalyticsEvent.CallStarted -> AnalyticsPayload(
        name = EventName.CALL_STARTED,
        parameters = mapOf(
            "direction" to direction.wire(),
            "is_video" to isVideo.toString(),
        ),
    )
    is AnalyticsEvent.CallEnded -> AnalyticsPayload(
        name = EventName.CALL_ENDED,
        parameters = mapOf("reason" to reason.wire(), "duration_bucket" to duration.wire()),
    )
    // MessageSent is an object, so it is matched by equality rather than `is`.
    AnalyticsEvent.MessageSent -> AnalyticsPayload(
        name = EventName.MESSAGE_SENT,
        parameters = emptyMap(),
    )
    is AnalyticsEvent.MessageFailed -> AnalyticsPayload(
        name = EventName.MESSAGE_FAILED,
        parameters = mapOf("failure" to failure.wire()),
    )
}

// Converts the PascalCase enum name to snake_case: every uppercase letter is
// lowercased and, except at the start, preceded by an underscore.
private fun Enum<*>.wire(): String = buildString {
    // Example: UnderTenSeconds becomes "under_ten_seconds". Consecutive capitals split per letter,
    // so "ABC" becomes "a_b_c". Digits are copied with no underscore.
    name.forEachIndexed { index, ch ->
        if (ch.isUpperCase()) {
            // Skipping index 0 avoids a leading underscore.
            if (index > 0) append('_')
            append(ch.lowercaseChar())
        } else {
            append(ch)
        }
    }
}
