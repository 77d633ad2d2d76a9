/*
 * Exposes the repository's active media profile stream as a callable use case, passing its values
 * through unchanged.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.SipMediaProfile
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import kotlinx.coroutines.flow.Flow

class ObserveActiveMediaProfileUseCase(
    private val repository: SipMediaProfileRepository
) {
    operator fun invoke(): Flow<SipMediaProfile> = repository.observeActiveProfile()
}
