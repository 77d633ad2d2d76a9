package com.cylerix.zendaza.core.connectivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * [AppForegroundMonitor] for targets without a foreground/background
 * lifecycle (e.g. desktop): [foregrounded] never emits.
 */
class NoForegroundSignalMonitor : AppForegroundMonitor {
    /**
     * Completes at once, so merging with it waits only on the other source.
     */
    override val foregrounded: Flow<Unit> = emptyFlow()
}
