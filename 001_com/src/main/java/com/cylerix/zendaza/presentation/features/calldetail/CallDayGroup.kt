package com.cylerix.zendaza.presentation.features.calldetail

import com.cylerix.zendaza.presentation.util.DayLabel

/** A group of call entries rendered under a single day section. */
data class CallDayGroup(
    val epochDay: Long,
    val label: DayLabel,
    val entries: List<CallEntry>,
)
