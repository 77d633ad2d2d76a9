/*
 * Unpacks each (calls, draft) snapshot emitted upstream and hands both to the view model's
 * answered-consultation announcement, passing a null draft through unchanged.
 */
package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.Call

import kotlinx.coroutines.flow.FlowCollector

/** Passes each (calls, draft) pair on to [CallViewModel.announceAnsweredConsultation]. */
class AnsweredConsultationCollector(private val viewModel: CallViewModel) :
    FlowCollector<Pair<List<Call>, AttendedTransferDraft?>> {
    override suspend fun emit(pair: Pair<List<Call>, AttendedTransferDraft?>) {
        val (calls, d) = pair
        // Runs inside emit, so the upstream flow waits until this call returns before producing
        // its next pair.
        viewModel.announceAnsweredConsultation(calls, d)
    }
}
