/*
 * Backs the recent-calls screen by merging stored call history, saved contacts and the local
 * selection into one state, and by turning intents into calls, selection changes, deletes and
 * restores. History passes through a side effect that caches each list in storedRecords, so a
 * delete can capture the full records it removes. Deletion and undo send no state of their own;
 * the screen updates when the history source emits again.
 */
package com.cylerix.zendaza.presentation.features.recents

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.CallAttempt
import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.domain.usecase.DeleteCallRecordsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallHistoryUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.domain.usecase.RestoreCallRecordsUseCase
import com.cylerix.zendaza.presentation.model.toCallCommandFailure
import com.cylerix.zendaza.presentation.util.phoneDigits
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecentsViewModel(
    observeCallHistory: ObserveCallHistoryUseCase,
    observeContacts: ObserveContactsUseCase,
    private val placeCall: PlaceCallUseCase,
    private val deleteCallRecords: DeleteCallRecordsUseCase,
    private val restoreCallRecords: RestoreCallRecordsUseCase,
) : BaseViewModel<RecentsState, RecentsIntent, RecentsEvent>(
    RecentsState(),
) {
    private val selection = MutableStateFlow(Selection())
    /**
     * Stays empty until viewState is collected, since only the combine pipeline writes it.
     */
    private val storedRecords = MutableStateFlow<List<CallRecord>>(emptyList())

    /**
     * Emits nothing until all three sources have emitted once, and stops collecting five seconds
     * after the last subscriber leaves; until then viewState holds an empty RecentsState.
     */
    override val viewState: StateFlow<RecentsState> = combine(
        observeCallHistory().onEach { storedRecords.value = it },
        observeContacts(),
        selection,
    ) { records, contacts, sel ->
        // Records whose number matches a saved contact show that contact's name.
        val nameByNumber = contacts.associate { it.number.phoneDigits() to it.name }
        // Contact and record numbers match when their phoneDigits forms are equal; if two contacts
        // share those digits, associate keeps the later one, and unmatched records keep their own
        // displayName.
        val resolved = records.map { record ->
            nameByNumber[record.remoteNumber.phoneDigits()]?.let { record.copy(displayName = it) } ?: record
        }
        RecentsState(resolved, sel.active, sel.ids)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), RecentsState())

    override fun processIntent(intent: RecentsIntent) {
        when (intent) {
            is RecentsIntent.CallBack -> startCall(intent.number)
            is RecentsIntent.EnterSelectMode ->
                selection.value = Selection(active = true)
            is RecentsIntent.ExitSelectMode ->
                selection.value = Selection(active = false)
            is RecentsIntent.ToggleSelected -> selection.update { current ->
                val ids = if (intent.id in current.ids) current.ids - intent.id else current.ids + intent.id
                current.copy(ids = ids)
            }
            is RecentsIntent.SelectAll ->
                selection.value = Selection(active = true, ids = intent.ids.toSet())
            is RecentsIntent.DeleteSelected -> deleteSelected()
            is RecentsIntent.UndoDelete -> viewModelScope.launch { restoreCallRecords(intent.records) }
        }
    }

    /**
     * Clears the selection before the empty check, so even an empty delete leaves select mode. The
     * records are captured first, so the Deleted event can carry them back through UndoDelete.
     */
    private fun deleteSelected() {
        val ids = selection.value.ids
        selection.value = Selection(active = false)
        if (ids.isEmpty()) return
        val deleted = storedRecords.value.filter { it.id in ids }
        viewModelScope.launch {
            deleteCallRecords(ids.toList())
            // Sent only after the delete returns; if it throws, no event is sent.
            sendEvent(RecentsEvent.Deleted(deleted))
        }
    }

    private fun startCall(number: String) {
        viewModelScope.launch {
            // A placed call sends an event only when its outcome maps to a failure.
            when (val attempt = placeCall(number, false)) {
                is CallAttempt.Refused -> sendEvent(RecentsEvent.CallRefused(attempt.reason))
                is CallAttempt.Placed -> attempt.outcome.toCallCommandFailure()
                    ?.let { sendEvent(RecentsEvent.CallFailed(it)) }
            }
        }
    }

    private data class Selection(val active: Boolean = false, val ids: Set<Long> = emptySet())
}
