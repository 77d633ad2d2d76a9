/*
 * Stores which session is active, plus separate voice and SMS staged flags, in a key-value
 * Settings store. It exposes the active session's voice and SMS parts as read-only StateFlows. The
 * flows are seeded from the stored session when the object is built and change only through
 * activate, so edits made directly to the store do not reach them.
 */
package com.cylerix.zendaza.data.local

import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SettingsSessionStateStorage(private val settings: Settings) : SessionStateStorage {

    private val _voiceActive = MutableStateFlow(active().includesVoice)
    override val voiceActive: StateFlow<Boolean> = _voiceActive.asStateFlow()

    private val _smsActive = MutableStateFlow(active().includesSms)
    override val smsActive: StateFlow<Boolean> = _smsActive.asStateFlow()

    /**
     * A missing key or a stored name that matches no enum entry falls back to None, so a stale
     * value reads as no session.
     */
    override fun active(): ActiveSession =
        settings.getStringOrNull(KEY_ACTIVE)
            ?.let { stored -> ActiveSession.entries.firstOrNull { it.name == stored } }
            ?: ActiveSession.None

    override fun stagedVoice(): Boolean = settings.getBoolean(KEY_VOICE_STAGED, false)

    override fun stagedSms(): Boolean = settings.getBoolean(KEY_SMS_STAGED, false)

    override fun setVoiceStaged(staged: Boolean) = writeStaged(KEY_VOICE_STAGED, staged)

    override fun setSmsStaged(staged: Boolean) = writeStaged(KEY_SMS_STAGED, staged)

    override fun activate(session: ActiveSession) {
        // None is kept as an absent key rather than a stored name, so active() returns it through
        // its fallback.
        if (session == ActiveSession.None) {
            settings.remove(KEY_ACTIVE)
        } else {
            settings.putString(KEY_ACTIVE, session.name)
        }
        // The flows are updated after the write, so a collector that reacts by calling active()
        // sees the new session.
        _voiceActive.value = session.includesVoice
        _smsActive.value = session.includesSms
    }

    // Only a true flag is stored; clearing removes the key entirely.
    private fun writeStaged(key: String, staged: Boolean) {
        if (staged) settings.putBoolean(key, true) else settings.remove(key)
    }

    private companion object {
        const val KEY_ACTIVE = "session.active"
        const val KEY_VOICE_STAGED = "session.voice_staged"
        const val KEY_SMS_STAGED = "session.sms_staged"
    }
}
