/*
 * Stores the chosen ThemeMode by handing it unchanged to the settings repository.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.domain.repository.UserSettingsRepository

class SetThemeModeUseCase(
    private val repository: UserSettingsRepository,
) {
    /**
     * Return type is inferred from setThemeMode.
     */
    suspend operator fun invoke(mode: ThemeMode) = repository.setThemeMode(mode)
}
