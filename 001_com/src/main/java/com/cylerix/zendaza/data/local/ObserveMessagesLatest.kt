/*
 * Streams a conversation's messages into the given collector: the thread is queried for the
 * owner's account, re-run as a flow, and its rows are mapped through ThreadMessagesFlow.
 */
package com.cylerix.zendaza.data.local

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.telemetry.recoverWithReport
import com.cylerix.zendaza.domain.model.Message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun MessagesRepositoryImpl.observeMessagesLatest(collector: FlowCollector<List<Message>>, owner: SessionOwner?, conversationId: String) {
    val accountKey = owner?.accountKey
    // With no owner or no account key, the collector gets one empty list and the flow completes.
    val flow: Flow<List<Message>> = if (accountKey == null) flowOf(emptyList())
    else messageQueries.selectThreadWithDelivery(accountKey, conversationId)
        .asFlow()
        .mapToList(Dispatchers.Default)
        .let { ThreadMessagesFlow(it, this) }
        .recoverWithReport(crashReporter, "messages-observe-thread", emptyList())
    // emitAll suspends here until the chosen flow ends.
    collector.emitAll(flow)
}
