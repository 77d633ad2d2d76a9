package com.cylerix.zendaza.presentation.features.call

/** Result of looking up the consultation's own call. */
sealed interface ConsultationMatch {
    /** No match available yet. */
    data object Pending : ConsultationMatch
    /** Exactly one call matches. */
    data class Resolved(val callId: Long) : ConsultationMatch
    /** No single call can be chosen. */
    data object Ambiguous : ConsultationMatch
}
