/*
 * Forwards the repository's active profile stream unchanged, so callers can observe it by invoking
 * the use case.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.ActiveProfile
import com.cylerix.zendaza.domain.repository.ActiveProfileRepository
import kotlinx.coroutines.flow.Flow

class ObserveActiveProfileUseCase(private val repository: ActiveProfileRepository) {
    operator fun invoke(): Flow<ActiveProfile> = repository.observeActiveProfile()
}
