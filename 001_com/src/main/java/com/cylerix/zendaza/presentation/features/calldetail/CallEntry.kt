package com.cylerix.zendaza.presentation.features.calldetail

import com.cylerix.zendaza.domain.model.CallDirection

/** One call's row within a number's detail view. */
data class CallEntry(
    val id: Long,
    val time: String,
    val direction: CallDirection,
    val isMissed: Boolean,
    val durationSeconds: Long,
)
