/*
 * Holds theme, language and vibration preferences together as one comparable value.
 */
package com.cylerix.zendaza.domain.model

data class UserSettingsSnapshot(
    val themeMode: ThemeMode,
    val language: Language,
    val vibrationEnabled: Boolean,
)
