package com.cylerix.zendaza.presentation.features.dialer

import com.cylerix.zendaza.core.architecture.MviIntent

/**
 * User actions on the dialer ([DialerViewModel]). Audio and video calls are
 * separate intents.
 */
@MviIntent
sealed interface DialerIntent {
    /** Append a dialpad key to the entered number, sounding its DTMF tone. */
    data class DigitPressed(val digit: String) : DialerIntent

    /**
     * Drops the last character; an empty number stays empty.
     */
    data object Backspace : DialerIntent

    data object Clear : DialerIntent

    /**
     * A blank number places no call.
     */
    data object AudioCall : DialerIntent

    data object VideoCall : DialerIntent
}
