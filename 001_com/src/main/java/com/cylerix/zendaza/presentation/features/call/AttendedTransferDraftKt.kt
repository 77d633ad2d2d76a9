@file:JvmName("AttendedTransferDraftKt")

package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.ConsultationFailure
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

// A consultation is resolved only when exactly one outgoing call outside the
// pre-existing id snapshot matches the expected number. Two or more are
// reported as Ambiguous rather than letting list order pick one of them.
fun List<Call>.matchConsultation(draft: AttendedTransferDraft): ConsultationMatch {
    // Ids in the snapshot are skipped so that a call to the same number that existed before the
    // consultation is never picked. Only remoteNumber is trimmed, so expectedNumber must be stored
    // trimmed.
    val candidates = filter { call ->
        call.id !in draft.callIdsBeforeConsultation &&
            call.direction == CallDirection.Outgoing &&
            call.remoteNumber.trim() == draft.expectedNumber
    }
    return when (candidates.size) {
        0 -> ConsultationMatch.Pending
        1 -> ConsultationMatch.Resolved(candidates.single().id)
        else -> ConsultationMatch.Ambiguous
    }
}

// Derives the attended transfer state from the live calls list. Returns null
// once the original call is no longer in the list.
fun List<Call>.attendedStateFor(
    draft: AttendedTransferDraft,
    failure: ConsultationFailure? = null
): AttendedTransferState? {
    // Checked first, so a missing original yields null even when a consultation would still
    // resolve.
    if (none { it.id == draft.originalCallId }) return null
    val match = matchConsultation(draft)
    return when (match) {
        is ConsultationMatch.Resolved -> AttendedTransferState(
            originalCallId = draft.originalCallId,
            consultationCallId = match.callId,
            ambiguous = false,
            consultationConnected = first { it.id == match.callId }.state == CallState.Connected,
            // A recorded failure only counts for this exact original/consultation pair.
            consultationFailed = failure != null &&
                failure.originalCallId == draft.originalCallId &&
                failure.consultationCallId == match.callId
        )
        ConsultationMatch.Ambiguous -> AttendedTransferState(
            originalCallId = draft.originalCallId,
            ambiguous = true
        )
        ConsultationMatch.Pending -> AttendedTransferState(
            originalCallId = draft.originalCallId
        )
    }
}

// Watches (calls, draft) and clears the draft when the original call is gone,
// or when a consultation that had resolved stops resolving; in the latter case
// the original call id is reported through onConsultationLost.
suspend fun watchAttendedTransferDraft(
    calls: StateFlow<List<Call>>,
    draft: MutableStateFlow<AttendedTransferDraft?>,
    onConsultationLost: (originalCallId: Long) -> Unit
) {
    // Non-null once a match has resolved for the current draft. Pending before that keeps the
    // draft while the consultation is still being placed.
    var consultation: Long? = null
    combine(calls, draft) { list, current -> list to current }.collect { (list, current) ->
        if (current == null) {
            // Reset so that a later draft does not inherit a resolution from an earlier one.
            consultation = null
            return@collect
        }
        if (list.none { it.id == current.originalCallId }) {
            // The original call has ended: drop the draft and any resolved consultation.
            draft.value = null
            consultation = null
            return@collect
        }
        val match = list.matchConsultation(current)
        // After a resolution, both Pending and Ambiguous count as lost. For example, a second
        // matching outgoing call appearing clears the draft.
        if (match is ConsultationMatch.Resolved) {
            consultation = match.callId
        } else if (consultation != null) {
            val original = current.originalCallId
            draft.value = null
            consultation = null
            onConsultationLost(original)
        }
    }
}
