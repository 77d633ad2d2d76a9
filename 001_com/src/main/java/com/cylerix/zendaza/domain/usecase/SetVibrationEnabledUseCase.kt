/*
 * Saves the vibration on/off flag through the settings repository, passing it unchanged.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.UserSettingsRepository

class SetVibrationEnabledUseCase(
    private val repository: UserSettingsRepository,
) {
    suspend operator fun invoke(enabled: Boolean) = repository.setVibrationEnabled(enabled)
}
