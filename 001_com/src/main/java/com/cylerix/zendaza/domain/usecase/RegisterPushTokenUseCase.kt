/*
 * Registers the push token through the push repository and returns its Result.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.PushRepository

class RegisterPushTokenUseCase(private val repository: PushRepository) {
    suspend operator fun invoke(): Result<Unit> = repository.register()
}
