package com.cylerix.zendaza.presentation.features.updategate

import com.cylerix.zendaza.core.architecture.MviState

/**
 * UI state for the force-update gate. [isBlocked] flips true once the policy reports
 * [com.cylerix.zendaza.core.update.UpdateVerdict.Blocked]; [storeUrl] is the destination used by
 * [UpdateGateIntent.OpenStore] (falls back to [com.cylerix.zendaza.core.update.platformStoreUrl]
 * when the fetched requirement has none).
 */
@MviState
data class UpdateGateState(
    val isBlocked: Boolean = false,
    val storeUrl: String? = null,
)
