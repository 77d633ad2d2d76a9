package com.cylerix.zendaza.presentation.features.dialer

import com.cylerix.zendaza.core.architecture.MviState

/**
 * The dialer's immutable UI snapshot — the number being typed plus whether a
 * call is already underway. One-shot signals such as errors are
 * [DialerEvent]s, not state.
 */
@MviState
data class DialerState(
    val number: String = "",
    val callInProgress: Boolean = false,
)
