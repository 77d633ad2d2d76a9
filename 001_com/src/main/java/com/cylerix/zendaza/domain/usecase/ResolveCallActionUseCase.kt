/*
 * Accepts an action only for a call that exists and is incoming in both state and direction. It
 * reads one current snapshot of the observed calls; anything else is Rejected.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.CallAction
import com.cylerix.zendaza.domain.model.CallActionResolution
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallState
import kotlinx.coroutines.flow.first

class ResolveCallActionUseCase internal constructor(
    private val observeCalls: ObserveCallsUseCase,
) {
    suspend operator fun invoke(action: CallAction?, callId: Long): CallActionResolution {
        if (action == null || callId < 0L) return CallActionResolution.Rejected
        val target = observeCalls().first().firstOrNull { it.id == callId }
            ?: return CallActionResolution.Rejected
        // A call whose state or direction is not Incoming falls through to Rejected.
        return target.takeIf {
            it.state == CallState.Incoming && it.direction == CallDirection.Incoming
        }?.let { CallActionResolution.Accepted(it.id, action, it.isVideo) }
            ?: CallActionResolution.Rejected
    }
}
