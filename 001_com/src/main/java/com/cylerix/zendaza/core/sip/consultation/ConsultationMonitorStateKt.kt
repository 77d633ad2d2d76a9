/*
 * Picks the new call that belongs to an attempt and, once its sequence has failed, builds a
 * failure pairing the original call with the consultation call.
 */
@file:JvmName("ConsultationMonitorStateKt")

package com.cylerix.zendaza.core.sip.consultation

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.ConsultationFailure

/**
 * Needs exactly one call missing from before, so two new calls give null. A non-outgoing call or a
 * number mismatch also gives null.
 */
internal fun ConsultationAttempt.candidate(list: List<Call>): Call? = list.filter {
    it.id !in before
}.singleOrNull()?.takeIf {
    it.direction == CallDirection.Outgoing &&
        it.remoteNumber.trim() == sequence.target
}

internal fun ConsultationAttempt.failure(list: List<Call>): ConsultationFailure? {
    if (sequence.phase != ConsultationPhase.Failed) return null
    if (list.none { it.id == original }) return null
    val call = if (consultation != null) {
        list.firstOrNull { it.id == consultation }
    } else {
        candidate(list)
    } ?: return null
    return ConsultationFailure(
        original,
        call.id,
    )
}
