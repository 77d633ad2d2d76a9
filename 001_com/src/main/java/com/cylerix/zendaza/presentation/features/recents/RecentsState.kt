package com.cylerix.zendaza.presentation.features.recents

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.CallRecord

/** State of the Recents screen. */
@MviState
data class RecentsState(
    val records: List<CallRecord> = emptyList(),
    val selectMode: Boolean = false,
    val selectedIds: Set<Long> = emptySet(),
)
