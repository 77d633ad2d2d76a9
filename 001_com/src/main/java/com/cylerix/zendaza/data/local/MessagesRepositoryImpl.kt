package com.cylerix.zendaza.data.local

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList

import com.cylerix.zendaza.core.media.MessageVideoCache
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.data.remote.MessagesApi
import com.cylerix.zendaza.data.remote.apiResult
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.domain.repository.MessagesRepository
import com.cylerix.zendaza.domain.repository.PageLoad

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Chat repository backed by SQLDelight. Database work is dispatched to
 * [Dispatchers.Default] so it never runs on the main thread.
 */
class MessagesRepositoryImpl(
    internal val api: MessagesApi,
    private val database: ZendaZaDatabase,
    internal val tokenStorage: TokenStorage,
    internal val sessionOwnership: SessionOwnership,
    internal val crashReporter: CrashReporter,
    internal val attachmentStore: OutboxAttachmentStore,
    /** Cleared together with the database in [clearAll]. */
    private val videoCache: MessageVideoCache,
) : MessagesRepository {

    internal val queries = database.conversationQueries
    internal val messageQueries = database.messageQueries
    internal val outboxQueries = database.messageOutboxQueries

    override fun observeConversations(): Flow<List<Conversation>> =
        queries.selectAll().asFlow().mapToList(Dispatchers.Default).map { rows -> rows.map { it.toDomain() } }

    override suspend fun refreshConversations(): Result<PageLoad> =
        loadConversationsPage(page = 1)

    override suspend fun loadConversationsPage(page: Int): Result<PageLoad> = apiResult {
        // Page numbering starts at 1.
        loadConversationsPage(this, page)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeMessages(conversationId: String): Flow<List<Message>> =
        sessionOwnership.current.transformLatest { owner ->
            observeMessagesLatest(this, owner, conversationId)
        }

    override suspend fun refreshMessages(conversationId: String): Result<PageLoad> =
        loadMessagesPage(conversationId = conversationId, page = 1)

    override suspend fun loadMessagesPage(conversationId: String, page: Int): Result<PageLoad> = apiResult {
        loadMessagesPage(this, page, conversationId)
    }

    override suspend fun markConversationRead(conversationId: String): Result<Unit> = apiResult {
        // With no session owner this returns a successful Unit and touches nothing.
        val owner = sessionOwnership.currentOwner() ?: return@apiResult
        withContext(Dispatchers.Default) {
            markConversationReadIfOwned(owner, conversationId)
        }
        // This is a receipt to the peer, so only send it when the newest message is actually
        // incoming; otherwise it would signal a read for messages the peer never sent.
        val newestIsIncoming = withContext(Dispatchers.Default) {
            newestIsIncoming(conversationId)
        }
        // Local-only threads have no backend conversation to report to.
        if (newestIsIncoming && !conversationId.startsWith(LOCAL_PREFIX)) {
            api.markConversationRead(conversationId)
        }
    }

    override suspend fun getOrCreateConversation(peerName: String, peerNumber: String): Result<Conversation> =
        apiResult {
            withContext(Dispatchers.Default) {
                getOrCreateConversation(this@MessagesRepositoryImpl, peerNumber, peerName)
            }
        }

    override suspend fun discardEmptyConversation(conversationId: String) {
        withContext(NonCancellable + Dispatchers.Default) {
            // Drops the row only when it has no messages. Runs in NonCancellable so it completes
            // even if the caller's scope is cancelled mid-flight.
            queries.deleteIfEmpty(conversationId)
        }
    }

    /**
     * NonCancellable lets the wipe finish even if the caller is cancelled partway through.
     */
    override suspend fun clearAll() = withContext(NonCancellable + Dispatchers.Default) {
        // The transaction deletes both tables together, so observers never see conversations whose
        // messages are already gone.
        queries.transaction {
            messageQueries.deleteAll()
            queries.deleteAll()
        }
        // Drop the cached media copies with the rest of the account state.
        videoCache.clear()
    }

    private companion object {
        // Prefix of conversation ids the client mints for threads that have no backend row yet.
        const val LOCAL_PREFIX = "peer-"
    }

}
