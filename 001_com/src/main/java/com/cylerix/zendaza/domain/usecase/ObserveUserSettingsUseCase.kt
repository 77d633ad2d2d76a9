/*
 * Merges the repository's theme mode, language and vibration flag into one flow of settings
 * snapshots.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.UserSettingsSnapshot
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ObserveUserSettingsUseCase(
    private val repository: UserSettingsRepository,
) {
    /**
     * combine emits nothing until all three sources have emitted once, then builds a fresh
     * snapshot whenever any one changes, reusing the latest values of the other two.
     */
    operator fun invoke(): Flow<UserSettingsSnapshot> =
        combine(repository.themeMode, repository.language, repository.vibrationEnabled) { themeMode, language, vibrationEnabled ->
            UserSettingsSnapshot(
                themeMode = themeMode,
                language = language,
                vibrationEnabled = vibrationEnabled,
            )
        }
}
