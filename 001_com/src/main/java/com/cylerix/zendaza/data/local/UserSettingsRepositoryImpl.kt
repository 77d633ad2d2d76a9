/*
 * Persists user settings (theme, language, vibration, user status and the last seen recents call
 * id) in a Settings key-value store and mirrors each one in a StateFlow. Each flow starts from the
 * stored value, or a default when that value is missing or unreadable. Setters write to the store
 * first and then publish, so collectors only see values that are already saved. Only the recents
 * call id is guarded by a mutex, which keeps its stored value from ever going down.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.Language
import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Хранит пользовательские настройки в [Settings]. Изменения через сеттеры
 * сразу отражаются в соответствующих [StateFlow].
 */
class UserSettingsRepositoryImpl(
    private val settings: Settings,
) : UserSettingsRepository {

    private val _themeMode = MutableStateFlow(readTheme())
    override val themeMode: StateFlow<ThemeMode> = _themeMode.asStateFlow()

    private val _language = MutableStateFlow(readLanguage())
    override val language: StateFlow<Language> = _language.asStateFlow()

    /**
     * Vibration counts as enabled when nothing has been stored yet.
     */
    private val _vibrationEnabled = MutableStateFlow(
        settings.getBoolean(KEY_VIBRATION, true),
    )
    override val vibrationEnabled: StateFlow<Boolean> = _vibrationEnabled.asStateFlow()

    private val _userStatus = MutableStateFlow(readUserStatus())
    override val userStatus: StateFlow<UserStatus> = _userStatus.asStateFlow()

    // Сериализует запись recentsSeenCallId, чтобы сохранённое значение только росло.
    private val recentsSeenMutex = Mutex()
    /**
     * Stays null until a call id is first saved.
     */
    private val _recentsSeenCallId = MutableStateFlow(settings.getLongOrNull(KEY_RECENTS_SEEN_CALL_ID))
    override val recentsSeenCallId: StateFlow<Long?> = _recentsSeenCallId.asStateFlow()

    override suspend fun setRecentsSeenCallId(callId: Long) {
        recentsSeenMutex.withLock {
            val current = _recentsSeenCallId.value
            // Negative ids are raised to 0, and a null current counts as 0. For example, current
            // 40 and callId 25 give 40, so the write is skipped; current null and callId -3 give
            // 0, which is stored.
            val next = maxOf(current ?: 0L, callId.coerceAtLeast(0))
            // This return leaves withLock early, and the mutex is still released.
            if (current == next) return
            settings.putLong(KEY_RECENTS_SEEN_CALL_ID, next)
            _recentsSeenCallId.value = next
        }
    }

    override suspend fun setVibrationEnabled(enabled: Boolean) {
        settings.putBoolean(KEY_VIBRATION, enabled)
        _vibrationEnabled.value = enabled
    }

    override suspend fun setUserStatus(status: UserStatus) {
        // Stored by enum name, which readUserStatus matches back by name.
        settings.putString(KEY_USER_STATUS, status.name)
        _userStatus.value = status
    }

    private fun readUserStatus(): UserStatus {
        val raw = settings.getStringOrNull(KEY_USER_STATUS) ?: return UserStatus.ACTIVE
        // A stored name that matches no entry falls back to ACTIVE instead of throwing.
        return UserStatus.entries.find { it.name == raw } ?: UserStatus.ACTIVE
    }

    override suspend fun setThemeMode(mode: ThemeMode) {
        settings.putString(KEY_THEME, mode.name)
        _themeMode.value = mode
    }

    override suspend fun setLanguage(language: Language) {
        settings.putString(KEY_LANGUAGE, language.name)
        _language.value = language
    }

    /**
     * valueOf throws on an unknown name; runCatching turns that into null, so SYSTEM is used.
     */
    private fun readTheme(): ThemeMode =
        settings.getStringOrNull(KEY_THEME)
            ?.let { runCatching { ThemeMode.valueOf(it) }.getOrNull() }
            ?: ThemeMode.SYSTEM

    private fun readLanguage(): Language =
        settings.getStringOrNull(KEY_LANGUAGE)
            ?.let { runCatching { Language.valueOf(it) }.getOrNull() }
            ?: Language.SYSTEM

    /**
     * Changing a key leaves values saved under the old key unread.
     */
    private companion object {
        const val KEY_THEME = "user_settings.theme_mode"
        const val KEY_LANGUAGE = "user_settings.language"
        const val KEY_VIBRATION = "user_settings.vibration_enabled"
        const val KEY_USER_STATUS = "user_settings.user_status"
        const val KEY_RECENTS_SEEN_CALL_ID = "user_settings.recents_seen_call_id"
    }
}
