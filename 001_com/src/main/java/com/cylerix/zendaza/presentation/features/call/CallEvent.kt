/*
 * Events of the call feature, as a sealed set of two cases: a failed call command, or an answered
 * consultation call with its id and a name.
 */
package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.core.architecture.MviEvent
import com.cylerix.zendaza.presentation.model.CallCommandFailure

@MviEvent
sealed interface CallEvent {
    data class CommandFailed(val failure: CallCommandFailure) : CallEvent

    data class ConsultationAnswered(val consultationCallId: Long, val name: String) : CallEvent
}
