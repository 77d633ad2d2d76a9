package com.cylerix.zendaza.core.connectivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** Whether a usable network is available, observed app-wide. */
interface NetworkMonitor {
    /**
     * A StateFlow, so collectors get the current value at once, not just transitions.
     */
    val isOnline: StateFlow<Boolean>

    /**
     * Signals a network *change* (new or dropped network) — distinct from
     * [isOnline], which is level-triggered. Collectors re-register
     * (see [com.cylerix.zendaza.domain.usecase.ReregisterUseCase])
     * to resume reachability on the new network.
     */
    val changes: Flow<Unit>
}
