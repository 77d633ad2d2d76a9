/*
 * Builds the call-detail screen for one number by joining the call-history and contact streams.
 * Each emission from either stream keeps the records whose digits match the target, sorts them
 * newest first, buckets them by day and picks a contact name for the title. The result is shared
 * as a StateFlow that shows the raw number as the title until data arrives.
 */
package com.cylerix.zendaza.presentation.features.calldetail

import androidx.lifecycle.viewModelScope

import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.domain.usecase.ObserveCallHistoryUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.presentation.util.epochDay
import com.cylerix.zendaza.presentation.util.formatCallTime
import com.cylerix.zendaza.presentation.util.phoneDigits
import com.cylerix.zendaza.presentation.util.relativeDay
import com.cylerix.zendaza.util.nowMillis

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * All call-history activity for a single number, day-grouped. The number is
 * matched by digits so formatting never breaks the match.
 */
class CallDetailViewModel(
    private val number: String,
    observeCallHistory: ObserveCallHistoryUseCase,
    observeContacts: ObserveContactsUseCase,
) : BaseViewModel<CallDetailState, CallDetailIntent, CallDetailEvent>(
    CallDetailState(title = number, number = number),
) {

    /**
     * Computed once; both records and contacts are compared against it, so two numbers match
     * whenever their phoneDigits forms are equal.
     */
    private val targetDigits = number.phoneDigits()

    /**
     * combine emits only after both flows have produced a value, so the initialValue below shows
     * until then. WhileSubscribed(5_000) keeps both upstream flows alive for five seconds after
     * the last collector leaves.
     */
    override val viewState: StateFlow<CallDetailState> =
        combine(observeCallHistory(), observeContacts()) { records, contacts ->
            val entries = records
                .filter { it.remoteNumber.phoneDigits() == targetDigits }
                .sortedByDescending { it.startedAtMillis }
            // If several contacts share the digits, the first one wins; no match leaves the name
            // null, so the title falls back to the raw number.
            val name = contacts.firstOrNull { it.number.phoneDigits() == targetDigits }?.name
            // Read once per emission so every day label uses the same instant; labels refresh only
            // when a stream emits again.
            val now = nowMillis()
            // groupBy keeps first-seen key order, and the entries are already newest-first, so the
            // newest day comes first and each list stays newest-first.
            val groups = entries
                .groupBy { epochDay(it.startedAtMillis) }
                .map { (day, list) ->
                    CallDayGroup(
                        epochDay = day,
                        label = relativeDay(list.first().startedAtMillis, now),
                        entries = list.map { it.toEntry() },
                    )
                }
            CallDetailState(title = name ?: number, number = number, groups = groups)
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = CallDetailState(title = number, number = number),
            )

    override fun processIntent(intent: CallDetailIntent) {
        // No user intents on this screen.
    }
}

/**
 * Pre-formats the start time so each row carries display text instead of raw millis.
 */
private fun CallRecord.toEntry() = CallEntry(
    id = id,
    time = formatCallTime(startedAtMillis),
    direction = direction,
    isMissed = isMissed,
    durationSeconds = durationSeconds,
)
