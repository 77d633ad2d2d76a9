package com.cylerix.zendaza.core.connectivity

import kotlinx.coroutines.flow.Flow

/**
 * Background→foreground transitions, for re-registering SIP on resume.
 * [foregrounded] emits once each time the app returns to the foreground.
 */
interface AppForegroundMonitor {
    /**
     * Carries no payload; collectors only need to know that a resume happened.
     */
    val foregrounded: Flow<Unit>
}
