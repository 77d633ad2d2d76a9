package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.CallRecord

/**
 * Number of missed calls newer than [seenThroughCallId].
 */
fun unseenMissedCallCount(
    records: List<CallRecord>,
    seenThroughCallId: Long,
): Int = records.count { it.isMissed && it.id > seenThroughCallId }
