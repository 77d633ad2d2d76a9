package com.cylerix.zendaza.presentation.features.call

/**
 * Pending and Ambiguous leave consultationCallId null, so canComplete is false for both.
 */
data class AttendedTransferState(
    val originalCallId: Long,
    val consultationCallId: Long? = null,
    val ambiguous: Boolean = false,
    val consultationConnected: Boolean = false,
    val consultationFailed: Boolean = false
) {
    // Completion needs a single resolved consultation that is connected and has not failed.
    val canComplete: Boolean
        get() = consultationCallId != null && !ambiguous && consultationConnected && !consultationFailed
}
