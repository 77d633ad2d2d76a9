/*
 * Sealed root of the one-off events the call-detail view model can emit.
 */
package com.cylerix.zendaza.presentation.features.calldetail

import com.cylerix.zendaza.core.architecture.MviEvent

@MviEvent
sealed interface CallDetailEvent
