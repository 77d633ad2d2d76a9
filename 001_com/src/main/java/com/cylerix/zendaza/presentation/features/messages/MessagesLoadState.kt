package com.cylerix.zendaza.presentation.features.messages

/**
 * Coarse load phase of the Messages screen.
 */
public enum class MessagesLoadState {
    Loading,

    Ready,

    Error,
}
