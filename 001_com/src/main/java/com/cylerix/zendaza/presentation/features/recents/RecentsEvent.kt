/*
 * Sealed set of one-shot Recents events; Deleted carries the removed records so they can be passed
 * back through RecentsIntent.UndoDelete to restore them.
 */
package com.cylerix.zendaza.presentation.features.recents

import com.cylerix.zendaza.core.architecture.MviEvent
import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.domain.model.VoiceAvailability
import com.cylerix.zendaza.presentation.model.CallCommandFailure

/** One-shot events of the Recents screen. */
@MviEvent
sealed interface RecentsEvent {
    data class CallFailed(val failure: CallCommandFailure) : RecentsEvent
    /**
     * A refusal is reported with the voice availability that blocked it, not with a
     * CallCommandFailure.
     */
    data class CallRefused(val reason: VoiceAvailability) : RecentsEvent

    /** These records were deleted. */
    data class Deleted(val records: List<CallRecord>) : RecentsEvent
}
