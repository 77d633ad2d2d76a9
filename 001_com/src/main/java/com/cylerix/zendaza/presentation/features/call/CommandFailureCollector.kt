package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.SipCommandOutcome

import kotlinx.coroutines.flow.FlowCollector

/** Reports command failures and drops an attended transfer that is still pending. */
internal class CommandFailureCollector(private val viewModel: CallViewModel) :
    FlowCollector<SipCommandOutcome> {
    override suspend fun emit(outcome: SipCommandOutcome) {
        // A failure while the consultation is still pending leaves the draft with
        // no way to resolve, so it is abandoned before the failure is reported.
        val draft = viewModel.attendedDraft.value
        // A null draft, or a consultation that is no longer Pending, skips the abandon.
        if (draft != null &&
            viewModel.calls.value.matchConsultation(draft) is ConsultationMatch.Pending
        ) {
            viewModel.abandonAttendedTransfer(draft)
        }
        // Reported in every case, whether or not a draft was abandoned.
        viewModel.report(outcome)
    }
}
