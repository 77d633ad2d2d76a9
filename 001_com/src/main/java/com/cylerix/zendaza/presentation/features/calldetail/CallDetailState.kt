/*
 * Immutable screen state holding the header title, the number and the day-grouped call entries,
 * all empty by default.
 */
package com.cylerix.zendaza.presentation.features.calldetail

import com.cylerix.zendaza.core.architecture.MviState

@MviState
data class CallDetailState(
    val title: String = "",
    val number: String = "",
    val groups: List<CallDayGroup> = emptyList(),
)
