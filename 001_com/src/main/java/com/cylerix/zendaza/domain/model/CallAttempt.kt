package com.cylerix.zendaza.domain.model

/** Result of an outgoing call attempt. */
sealed interface CallAttempt {
    /**
     * Refused carries the availability that blocked the call; Placed holds the command outcome.
     */
    data class Refused(val reason: VoiceAvailability) : CallAttempt
    data class Placed(val outcome: SipCommandOutcome) : CallAttempt
}
