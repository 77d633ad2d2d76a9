package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.ConsultationFailure
import com.cylerix.zendaza.domain.model.TransferProgress

/** Merges the transfer progress and any attended-transfer draft into the base call state. */
fun callViewState(
    base: CallState,
    progress: TransferProgress?,
    attendedDraft: AttendedTransferDraft?,
    failure: ConsultationFailure?,
): CallState = base.copy(
    transfer = progress,
    attendedTransfer = attendedDraft?.let { draft ->
        base.calls.attendedStateFor(draft = draft, failure = failure)
    },
)
