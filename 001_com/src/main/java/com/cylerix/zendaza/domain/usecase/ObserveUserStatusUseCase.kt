/*
 * Exposes the repository's user status state flow unchanged; service availability both collects it
 * and reads its current value for snapshots.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveUserStatusUseCase(
    private val repository: UserSettingsRepository,
) {
    operator fun invoke(): StateFlow<UserStatus> = repository.userStatus
}
