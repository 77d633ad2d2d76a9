/*
 * Adapts a flow of joined thread rows into a flow of message lists. Nothing runs until collect,
 * which passes each upstream list to a ThreadMessagesCollector built with the repository.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.db.SelectThreadWithDelivery
import com.cylerix.zendaza.domain.model.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedMessagesFlow(
    private val upstream: Flow<List<SelectThreadWithDelivery>>,
    private val impl: MessagesRepositoryImpl,
) : Flow<List<Message>> {
    override suspend fun collect(collector: FlowCollector<List<Message>>) {
        // Each collection starts a fresh upstream collection, mapped through a new
        // ThreadMessagesCollector.
        upstream.collect(ThreadMessagesCollector(collector, impl))
    }
}
