package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.Language
import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.domain.model.UserStatus
import kotlinx.coroutines.flow.StateFlow

/** Local user preferences. */
interface UserSettingsRepository {
    /** The current theme mode. */
    val themeMode: StateFlow<ThemeMode>

    /** The current application language. */
    val language: StateFlow<Language>

    /** Whether vibration is enabled. */
    val vibrationEnabled: StateFlow<Boolean>

    /** The local user's status. */
    val userStatus: StateFlow<UserStatus>

    /** The highest call-history id the user has already seen in Recents. */
    val recentsSeenCallId: StateFlow<Long?>

    /**
     * Sets the theme mode that is exposed through themeMode.
     */
    suspend fun setThemeMode(mode: ThemeMode)
    /**
     * Sets the application language that is exposed through language.
     */
    suspend fun setLanguage(language: Language)
    /**
     * Turns vibration on or off. The choice is exposed through vibrationEnabled.
     */
    suspend fun setVibrationEnabled(enabled: Boolean)

    /** Sets the local user's status. */
    suspend fun setUserStatus(status: UserStatus)

    /** Sets the recents read cursor. */
    suspend fun setRecentsSeenCallId(callId: Long)
}
