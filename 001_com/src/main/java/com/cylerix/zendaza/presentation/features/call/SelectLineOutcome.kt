package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.SipCommandOutcome

/** Selects the given line again and returns the command outcome. */
internal suspend fun selectLineOutcome(viewModel: CallViewModel, original: Long): SipCommandOutcome =
    viewModel.selectLineUseCase(original)
