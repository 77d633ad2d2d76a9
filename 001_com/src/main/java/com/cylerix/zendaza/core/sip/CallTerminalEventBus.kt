package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.CallTerminalEvent

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow

/**
 * Bus for SIP terminal facts.
 *
 * A channel-backed flow delivers each event to a single collector and never
 * replays a past event to a late collector. The channel is unlimited; an
 * event the channel still rejects makes [publish] throw.
 */
class CallTerminalEventBus {
    private val channel = Channel<CallTerminalEvent>(Channel.UNLIMITED)

    val events: Flow<CallTerminalEvent> = channel.receiveAsFlow()

    fun publish(event: CallTerminalEvent) {
        // With unlimited capacity, trySend never fails for lack of room. It fails only once the
        // channel is closed or cancelled.
        val result = channel.trySend(event)
        check(result.isSuccess) {
            "terminal event bus rejected an event for lifecycle ${event.lifecycleId}"
        }
    }
}
