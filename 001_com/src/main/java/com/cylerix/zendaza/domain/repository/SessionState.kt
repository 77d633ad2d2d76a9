package com.cylerix.zendaza.domain.repository

import kotlinx.coroutines.flow.StateFlow

/** Read side of the session state. */
interface SessionState {
    /** Restores the stored sessions; returns whether they could be restored. */
    fun restoreSession(): Boolean

    /** Whether at least one session is currently active. */
    fun isLoggedIn(): Boolean

    /** Whether the voice session (VoIP) is active. */
    fun hasVoiceSession(): Boolean

    /** Whether the SMS session is active. */
    fun hasSmsSession(): Boolean

    /** Observes whether the voice session is linked. */
    fun observeVoiceSession(): StateFlow<Boolean>

    /** Observes whether the SMS session is linked. */
    fun observeSmsSession(): StateFlow<Boolean>
}
