package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.SipCommandOutcome

/**
 * Completes the attended transfer of the original call in [pair] to the
 * consultation call and returns the command outcome.
 */
internal suspend fun attendedTransferOutcome(
    viewModel: CallViewModel,
    pair: AttendedTransferState,
    consultation: Long,
): SipCommandOutcome = viewModel.attendedTransferUseCase(pair.originalCallId, consultation)
