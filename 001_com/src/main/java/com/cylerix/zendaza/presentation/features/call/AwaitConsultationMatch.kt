package com.cylerix.zendaza.presentation.features.call

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * Waits until the consultation for [draft] is no longer pending; null when the
 * draft was replaced or cleared.
 */
suspend fun awaitConsultationMatch(viewModel: CallViewModel, draft: AttendedTransferDraft): ConsultationMatch? =
    // Combine calls and draft into one flow so we catch changes from both simultaneously.
    combine(viewModel.calls, viewModel.attendedDraft) { currentCalls, d -> matchDraftConsultation(currentCalls, d, draft) }
        .first(::isNotPending)
