/*
 * Exposes the settings repository's theme mode state flow unchanged, so collectors get its current
 * value and later updates.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveThemeModeUseCase(
    private val repository: UserSettingsRepository,
) {
    operator fun invoke(): StateFlow<ThemeMode> = repository.themeMode
}
