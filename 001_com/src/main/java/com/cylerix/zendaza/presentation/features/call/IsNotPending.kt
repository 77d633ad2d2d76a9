package com.cylerix.zendaza.presentation.features.call

/** True once the match is missing or no longer pending. */
internal fun isNotPending(match: ConsultationMatch?): Boolean = match == null || match !is ConsultationMatch.Pending
