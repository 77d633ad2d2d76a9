package com.cylerix.zendaza.presentation.util

/**
 * Presentation status for an attended transfer.
 */
enum class AttendedTransferStatus {
    /** The consultation call cannot be completed yet. */
    WaitingForAnswer,

    /** The transfer can be completed. */
    Ready,

    /** The consultation call failed. */
    Failed,

    /** The transfer state is ambiguous. */
    Unavailable,
}
