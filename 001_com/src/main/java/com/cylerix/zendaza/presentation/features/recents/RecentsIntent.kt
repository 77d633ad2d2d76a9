package com.cylerix.zendaza.presentation.features.recents

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.domain.model.CallRecord

/** User intents for the Recents screen. */
@MviIntent
sealed interface RecentsIntent {
    data class CallBack(val number: String) : RecentsIntent

    data object EnterSelectMode : RecentsIntent
    data object ExitSelectMode : RecentsIntent
    data class ToggleSelected(val id: Long) : RecentsIntent
    data class SelectAll(val ids: List<Long>) : RecentsIntent
    /**
     * Carries no ids, so the records to delete must come from the selectedIds held in
     * RecentsState.
     */
    data object DeleteSelected : RecentsIntent
    /** Restore records after an undo of a deletion. */
    data class UndoDelete(val records: List<CallRecord>) : RecentsIntent
}
