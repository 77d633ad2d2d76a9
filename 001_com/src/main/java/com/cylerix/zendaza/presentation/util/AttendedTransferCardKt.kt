package com.cylerix.zendaza.presentation.util

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.presentation.features.call.AttendedTransferState

/**
 * Describes the attended transfer for the dialpad lifecycle card.
 *
 * The card displays only resolved call labels, the original call's hold flag and a closed status
 * value, or `null` when there is no transfer or its original call is not among [calls].
 */
fun attendedTransferCard(state: AttendedTransferState?, calls: List<Call>): AttendedTransferCard? {
    val transfer = state ?: return null
    val original = calls.firstOrNull { it.id == transfer.originalCallId } ?: return null
    val consultationId = transfer.consultationCallId
    // A missing or unknown consultation id only blanks the consultation label; the card still
    // renders from the original call.
    val consultation = consultationId?.let { id -> calls.firstOrNull { it.id == id } }
    // Order matters: an ambiguous state hides a failure or readiness, and a failed consultation is
    // never shown as Ready even if canComplete is set.
    val status = when {
        transfer.ambiguous -> AttendedTransferStatus.Unavailable
        transfer.consultationFailed -> AttendedTransferStatus.Failed
        transfer.canComplete -> AttendedTransferStatus.Ready
        else -> AttendedTransferStatus.WaitingForAnswer
    }
    return AttendedTransferCard(
        original = original.label,
        consultation = consultation?.label,
        originalOnHold = original.isOnHold,
        status = status,
    )
}

/**
 * Falls back to the remote number when there is no display name.
 */
private val Call.label: String
    get() = displayName ?: remoteNumber
