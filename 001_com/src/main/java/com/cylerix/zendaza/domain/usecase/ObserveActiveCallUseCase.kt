package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.repository.SipRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Observable "active foreground call" derivation.
 */
class ObserveActiveCallUseCase(
    private val sipRepository: SipRepository
) {
    /**
     * Emits once per call-list emission, so the same foreground call may repeat; an empty list
     * yields null, and a held call is possible through the final fallback.
     */
    operator fun invoke(): Flow<Call?> =
        sipRepository.calls.map { it.computeForeground() }
}

/**
 * Picks the foreground call: the first connected call that isn't held, else the
 * first incoming call, else the first dialing call, else the first call in the list.
 */
fun List<Call>.computeForeground(): Call? =
    firstOrNull { it.state == CallState.Connected && !it.isOnHold }
        ?: firstOrNull { it.state == CallState.Incoming }
        ?: firstOrNull { it.state == CallState.Dialing }
        ?: firstOrNull()
