/*
 * Declares storage for session state: observable voice and SMS active flags, staged flags for
 * each, and the current ActiveSession with a way to activate it.
 */
package com.cylerix.zendaza.data.local

import kotlinx.coroutines.flow.StateFlow

interface SessionStateStorage {
    val voiceActive: StateFlow<Boolean>
    val smsActive: StateFlow<Boolean>
    fun active(): ActiveSession
    fun stagedVoice(): Boolean
    fun stagedSms(): Boolean
    fun setVoiceStaged(staged: Boolean)
    fun setSmsStaged(staged: Boolean)
    fun activate(session: ActiveSession)
}
