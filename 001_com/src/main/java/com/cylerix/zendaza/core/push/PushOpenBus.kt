package com.cylerix.zendaza.core.push

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Pending "open this conversation" requests delivered by a push tap, carrying the
 * peer number to open (null = just open the inbox).
 *
 * Conflated: only the most recent request is kept until it is consumed.
 */
class PushOpenBus {
    /**
     * Conflated: a new request replaces any unconsumed one instead of queuing.
     */
    private val channel = Channel<String?>(Channel.CONFLATED)
    /**
     * Each request goes to exactly one collector, even with several collecting.
     */
    val opens: Flow<String?> = channel.receiveAsFlow()

    /** Ask the host to open the conversation with [peerNumber] (null = just open the inbox). */
    fun openMessages(peerNumber: String?) {
        // Never suspends; on a conflated channel it only fails once the channel is closed.
        channel.trySend(peerNumber)
    }
}
