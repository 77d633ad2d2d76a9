/*
 * Holds the whole settings screen state as one immutable value; a default instance starts on Main
 * with the system theme, vibration on, empty codec lists and query, and default capabilities.
 */
package com.cylerix.zendaza.presentation.features.settings

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.ProductCapabilities
import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.domain.model.VideoCodec

@MviState
data class SettingsState(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val vibrationEnabled: Boolean = true,
    val audioCodecs: List<CodecSetting<AudioCodec>> = emptyList(),
    val videoCodecs: List<CodecSetting<VideoCodec>> = emptyList(),
    val accountKey: String = "",
    val query: String = "",
    val capabilities: ProductCapabilities = ProductCapabilities(),
    val route: SettingsRoute = SettingsRoute.Main,
)
