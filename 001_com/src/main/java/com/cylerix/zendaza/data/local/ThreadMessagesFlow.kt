/*
 * Wraps a flow of thread rows so each collection installs a fresh ThreadMessagesCollector, which
 * converts every emitted batch into domain messages using repo.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.db.SelectThreadWithDelivery
import com.cylerix.zendaza.domain.model.Message

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThreadMessagesFlow(
    private val source: Flow<List<SelectThreadWithDelivery>>,
    private val repo: MessagesRepositoryImpl,
) : Flow<List<Message>> {
    override suspend fun collect(collector: FlowCollector<List<Message>>) {
        source.collect(ThreadMessagesCollector(collector, repo))
    }
}
