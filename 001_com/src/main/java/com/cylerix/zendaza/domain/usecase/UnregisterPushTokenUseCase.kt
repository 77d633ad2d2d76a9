/*
 * Suspending use case that forwards each invocation to PushRepository.unregister and returns its
 * result.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.PushRepository

class UnregisterPushTokenUseCase(
    private val repository: PushRepository,
) {
    suspend operator fun invoke() = repository.unregister()
}
