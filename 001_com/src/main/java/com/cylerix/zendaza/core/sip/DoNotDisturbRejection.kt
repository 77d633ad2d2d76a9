package com.cylerix.zendaza.core.sip

/**
 * Recognizes a 486 Busy Here response on the rejected-incoming session while Do Not Disturb is
 * enabled.
 */
internal object DoNotDisturbRejection {
    /**
     * The rejected incoming call is expected on session 0. All three conditions must hold for a
     * match.
     */
    private const val REJECTED_INCOMING_SESSION_ID = 0L
    private const val SIP_BUSY_HERE = 486

    fun matches(
        enabled: Boolean,
        sessionId: Long,
        responseCode: Int,
    ): Boolean = enabled &&
        sessionId == REJECTED_INCOMING_SESSION_ID &&
        responseCode == SIP_BUSY_HERE
}
