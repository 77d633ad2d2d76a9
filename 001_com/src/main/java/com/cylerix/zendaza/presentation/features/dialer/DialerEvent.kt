package com.cylerix.zendaza.presentation.features.dialer

import com.cylerix.zendaza.core.architecture.MviEvent
import com.cylerix.zendaza.domain.model.VoiceAvailability
import com.cylerix.zendaza.presentation.model.CallCommandFailure

/**
 * One-shot effects from [DialerViewModel].
 *
 * A failed call carries the classified [CallCommandFailure] cause rather than
 * a ready-made message.
 */
@MviEvent
sealed interface DialerEvent {
    /** The call didn't connect. */
    data class CallFailed(val failure: CallCommandFailure) : DialerEvent

    /** The call wasn't attempted; [reason] is the voice availability that refused it. */
    data class CallRefused(val reason: VoiceAvailability) : DialerEvent
}
