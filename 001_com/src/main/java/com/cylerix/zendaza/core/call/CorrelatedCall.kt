/*
 * Mutable record linking a call UUID, an optional push id, identifiers, state and session;
 * handledSessions starts empty for each instance.
 */
package com.cylerix.zendaza.core.call

class CorrelatedCall(
    val callKitUuid: String,
    val pushCallId: String?,
    val identifiers: MutableSet<String>,
    var state: CallCorrelationState,
    var sessionId: Long? = null
) {
    val handledSessions: MutableSet<Long> = mutableSetOf()
    val isTerminal: Boolean
        get() = state == CallCorrelationState.Terminal
}
