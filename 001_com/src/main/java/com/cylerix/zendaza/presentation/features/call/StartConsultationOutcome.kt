package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.SipCommandOutcome

/** Starts a consultation call to [target] from the original call and returns the command outcome. */
internal suspend fun startConsultationOutcome(
    viewModel: CallViewModel,
    originalCallId: Long,
    target: String,
): SipCommandOutcome = viewModel.startConsultation(originalCallId, target)
