package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.ConsultationFailure

/**
 * Pair (calls, draft) for the collector; the consultation failure only triggers
 * a new emission. The draft is passed as-is, including null.
 */
internal fun pairCallsWithDraft(calls: List<Call>, draft: AttendedTransferDraft?, failure: ConsultationFailure?): Pair<List<Call>, AttendedTransferDraft?> = calls to draft
