package com.cylerix.zendaza.core.push

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A cross-platform "a push arrived" signal.
 *
 * A buffered SharedFlow lets the platform layer signal from any thread without
 * a coroutine; when the buffer is full the oldest pending signal is dropped.
 */
class PushRefreshBus {
    /**
     * With no subscriber a signal is simply lost; buffering only helps slow collectors.
     */
    private val _events = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<Unit> = _events.asSharedFlow()

    /** Signal that a push was received. Safe to call from any thread. */
    fun notifyPushReceived() {
        // With DROP_OLDEST tryEmit always succeeds, so the result is not checked.
        _events.tryEmit(Unit)
    }
}
