package com.cylerix.zendaza.domain.model

/**
 * Only CallCompleted makes CallTerminalEvent.isHistoryCandidate true; every other kind excludes
 * the event.
 */
enum class CallTerminationKind {
    /** The call finished or was cancelled; a candidate for call history. */
    CallCompleted,

    /** Technical cleanup only; not a candidate for call history. */
    TechnicalTeardown,
}
