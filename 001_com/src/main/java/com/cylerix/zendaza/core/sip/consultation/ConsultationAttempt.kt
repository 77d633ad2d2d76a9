/*
 * Records one consultation try: the original call, the call ids already present, and its observer
 * token.
 */
package com.cylerix.zendaza.core.sip.consultation

internal data class ConsultationAttempt(
    val token: Any = Any(),
    val observer: Any,
    val original: Long,
    val before: Set<Long>,
    val sequence: ConsultationSequence,
    val consultation: Long? = null,
)
