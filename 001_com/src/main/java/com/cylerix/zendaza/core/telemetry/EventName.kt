/*
 * Supplies the constant event names that toPayload pairs with each AnalyticsEvent type, one
 * constant per event.
 */
package com.cylerix.zendaza.core.telemetry

/** Wire-level event names in snake_case. */
internal object EventName {
    const val LOGIN_COMPLETED = "login_completed"
    const val LOGIN_FAILED = "login_failed"
    const val REGISTRATION_FAILED = "registration_failed"
    const val CALL_STARTED = "call_started"
    const val CALL_ENDED = "call_ended"
    /**
     * toPayload sends this name with an empty parameter map.
     */
    const val MESSAGE_SENT = "message_sent"
    const val MESSAGE_FAILED = "message_failed"
}
