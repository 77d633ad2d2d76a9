/*
 * Saves the active profile's account key, display name and avatar through the repository, passing
 * all three on unchecked.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.ActiveProfileRepository

class SaveActiveProfileUseCase internal constructor(private val repository: ActiveProfileRepository) {
    suspend operator fun invoke(accountKey: String, displayName: String, avatar: String) =
        repository.saveActiveProfile(accountKey, displayName, avatar)
}
