package com.cylerix.zendaza.domain.model

/** Result of resolving a UI event to a call action. */
sealed interface CallActionResolution {
    data class Accepted(
        val callId: Long,
        val action: CallAction,
        val isVideo: Boolean,
    ) : CallActionResolution

    /**
     * Carries no data: the UI event maps to no call action.
     */
    data object Rejected : CallActionResolution
}
