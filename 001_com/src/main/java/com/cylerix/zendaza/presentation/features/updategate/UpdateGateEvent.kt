/*
 * One-off event telling the screen to open the given store URL.
 */
package com.cylerix.zendaza.presentation.features.updategate

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface UpdateGateEvent {
    data class OpenStoreUrl(val url: String) : UpdateGateEvent
}
