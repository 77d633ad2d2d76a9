/*
 * Adapts a flow of database conversation rows into a flow of domain conversations, converting each
 * emitted list element by element as it passes through.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.db.Conversation as ConversationRow
import com.cylerix.zendaza.domain.model.Conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationsMappedFlow(private val source: Flow<List<ConversationRow>>) : Flow<List<Conversation>> {
    override suspend fun collect(collector: FlowCollector<List<Conversation>>) {
        source.collect(ConversationsMappingCollector(collector))
    }
}
