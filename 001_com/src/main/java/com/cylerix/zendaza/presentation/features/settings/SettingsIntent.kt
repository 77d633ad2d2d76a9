/*
 * Lists every action the settings screen can emit as a sealed hierarchy, so a when over it must
 * cover each case; intents that carry values are data classes, and the three that carry no data
 * are data objects.
 */
package com.cylerix.zendaza.presentation.features.settings

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.domain.model.VideoCodec

@MviIntent
sealed interface SettingsIntent {
    data class SetThemeMode(val mode: ThemeMode) : SettingsIntent

    data class SetVibration(val enabled: Boolean) : SettingsIntent

    /**
     * Carries the wanted enabled flag along with the codec.
     */
    data class ToggleAudioCodec(val codec: AudioCodec, val enabled: Boolean) : SettingsIntent

    data class ToggleVideoCodec(val codec: VideoCodec, val enabled: Boolean) : SettingsIntent

    data object OpenAudioCodecs : SettingsIntent

    data object OpenVideoCodecs : SettingsIntent

    data object CloseSubScreen : SettingsIntent

    data class SetQuery(
        val value: String,
    ) : SettingsIntent
}
