/*
 * Models three media states for a message: none, loading, or ready with its source and a retry
 * callback.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import com.cylerix.zendaza.core.media.MessageMediaSource

internal sealed interface MessageMediaState {
    data object Absent : MessageMediaState
    data object Loading : MessageMediaState
    data class Ready(
        val source: MessageMediaSource,
        val retry: () -> Unit,
    ) : MessageMediaState
}
