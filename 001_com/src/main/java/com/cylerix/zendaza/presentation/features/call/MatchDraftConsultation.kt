package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.Call

/**
 * Match draft to consultation call.
 * Guard against emits where the draft changed mid-await (replaced or cleared):
 * only the draft we're waiting for is matched.
 */
internal fun matchDraftConsultation(calls: List<Call>, d: AttendedTransferDraft?, draft: AttendedTransferDraft): ConsultationMatch? = if (d == draft) calls.matchConsultation(draft) else null
