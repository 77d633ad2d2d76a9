/*
 * Passes the chosen Language straight to the settings repository, with no checks of its own.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Language
import com.cylerix.zendaza.domain.repository.UserSettingsRepository

/**
 * Updates the stored language preference.
 */
class SetLanguageUseCase(
    private val repository: UserSettingsRepository,
) {
    /**
     * Return type is inferred from repository.setLanguage.
     */
    suspend operator fun invoke(language: Language) = repository.setLanguage(language)
}
