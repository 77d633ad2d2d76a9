/*
 * User action from the update gate asking to open the store.
 */
package com.cylerix.zendaza.presentation.features.updategate

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface UpdateGateIntent {
    data object OpenStore : UpdateGateIntent
}
