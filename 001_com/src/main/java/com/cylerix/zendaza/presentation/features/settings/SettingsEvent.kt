package com.cylerix.zendaza.presentation.features.settings

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface SettingsEvent {
    /** The last enabled codec cannot be disabled. */
    data object LastAudioCodecCannotBeDisabled : SettingsEvent
    /**
     * Video counterpart of LastAudioCodecCannotBeDisabled.
     */
    data object LastVideoCodecCannotBeDisabled : SettingsEvent

    /** A codec change could not be applied. */
    data object CodecChangeFailed : SettingsEvent
}
