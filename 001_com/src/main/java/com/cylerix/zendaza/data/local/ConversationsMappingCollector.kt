package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.db.Conversation
import com.cylerix.zendaza.domain.model.Conversation as DomainConversation

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationsMappingCollector(private val downstream: FlowCollector<List<DomainConversation>>) :
    FlowCollector<List<Conversation>> {
    /**
     * Maps each emitted row list whole, keeping the rows' order and count.
     */
    override suspend fun emit(value: List<Conversation>) = downstream.emit(value.map { it.toDomain() })
}
