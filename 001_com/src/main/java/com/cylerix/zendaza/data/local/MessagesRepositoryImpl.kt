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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Chat repository backed by SQLDelight. Database work is dispatched to
 * [Dispatchers.Default] so it never runs on the main thread.
 */
class MessagesRepositoryImpl(
    private val api: MessagesApi,
    private val database: ZendaZaDatabase,
    private val tokenStorage: TokenStorage,
    private val sessionOwnership: SessionOwnership,
    private val crashReporter: CrashReporter,
    private val attachmentStore: OutboxAttachmentStore,
    /** Cleared together with the database in [clearAll]. */
    private val videoCache: MessageVideoCache,
) : MessagesRepository {

    private val queries = database.conversationQueries
    private val messageQueries = database.messageQueries
    private val outboxQueries = database.messageOutboxQueries

    override fun observeConversations(): Flow<List<Conversation>> =
        queries.selectAll().asFlow().mapToList(Dispatchers.Default).map { rows -> rows.map { it.toDomain() } }

    override suspend fun refreshConversations(): Result<PageLoad> =
        loadConversationsPage(page = 1)

    override suspend fun loadConversationsPage(page: Int): Result<PageLoad> = apiResult {
        // Page numbering starts at 1.
        require(page >= 1) { INVALID_PAGE_MESSAGE }
        val response = api.fetchConversations(page)
        val hasNext = response.hasNext
        response.data.forEach { dto ->
            val owner = sessionOwnership.currentOwner() ?: return@apiResult PageLoad(hasNext = false)
            val incoming = dto.toDomain()
            withContext(Dispatchers.Default) {
                // Read the stored row first, because insertOrReplace overwrites the whole row and
                // the merge needs the old values.
                val existing = queries.selectById(owner, incoming.id).executeAsOneOrNull()
                // Merge with the stored row before writing.
                queries.insertOrReplace(incoming.mergedWith(owner, existing).toEntity(owner))
            }
        }
        PageLoad(hasNext = hasNext)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeMessages(conversationId: String): Flow<List<Message>> =
        sessionOwnership.current.flatMapLatest { owner ->
            if (owner == null) return@flatMapLatest flowOf(emptyList())
            messageQueries.selectByConversation(
                userId = owner,
                conversationId = conversationId,
                mapper = { messageAggregateJson, attachmentsJson, outgoingMediaJson, outgoingUri, outgoingThumbnailUri, deliveryStatus, deliveryRetryable, progress ->
                    messageAggregateJson.toMessageDomain(
                        attachmentsJson = attachmentsJson,
                        outgoingMediaJson = outgoingMediaJson,
                        outgoingUri = outgoingUri,
                        outgoingThumbnailUri = outgoingThumbnailUri,
                        deliveryStatus = deliveryStatus,
                        deliveryRetryable = deliveryRetryable,
                        uploadProgress = progress,
                    )
                },
            )
                .asFlow()
                .mapToList(Dispatchers.Default)
        }

    override suspend fun refreshMessages(conversationId: String): Result<PageLoad> =
        loadMessagesPage(conversationId = conversationId, page = 1)

    override suspend fun loadMessagesPage(conversationId: String, page: Int): Result<PageLoad> = apiResult {
        require(page >= 1) { INVALID_PAGE_MESSAGE }
        val response = api.fetchMessages(conversationId = conversationId, page = page)
        val hasNext = response.hasNext
        // Rows are written in the reverse of the order the response lists them.
        response.data.asReversed().forEach { dto ->
            val owner = sessionOwnership.currentBoundOwner(tokenStorage) ?: return@apiResult PageLoad(hasNext = false)
            val incoming = dto.toDomain(owner = owner, conversationId = conversationId)
            withContext(Dispatchers.Default) {
                messageQueries.insertOrReplace(incoming.toEntity(owner))
                queries.touchLatestIfEarlier(incoming.sentAt, owner, conversationId)
            }
        }
        PageLoad(hasNext = hasNext)
    }

    override suspend fun markConversationRead(conversationId: String): Result<Unit> = apiResult {
        // With no session owner this returns a successful Unit and touches nothing.
        val owner = sessionOwnership.currentOwner() ?: return@apiResult
        withContext(Dispatchers.Default) {
            queries.markRead(owner, conversationId)
            messageQueries.markRead(owner, conversationId)
        }
        // This is a receipt to the peer, so only send it when the newest message is actually
        // incoming; otherwise it would signal a read for messages the peer never sent.
        val newestIsIncoming = withContext(Dispatchers.Default) {
            // A direction string that does not parse as a Direction counts as not incoming, so no
            // receipt is sent.
            messageQueries.selectLatestBody(conversationId).executeAsOneOrNull()
                ?.let { (_, direction, _, _) -> runCatching { Direction.valueOf(direction) }.getOrNull() }
                ?.isIncoming == true
        }
        // Local-only threads have no backend conversation to report to.
        if (newestIsIncoming && !conversationId.startsWith(LOCAL_PREFIX)) {
            api.markConversationRead(conversationId)
        }
    }

    override suspend fun getOrCreateConversation(peerName: String, peerNumber: String): Result<Conversation> =
        apiResult {
            withContext(Dispatchers.Default) {
                // Throws IllegalStateException when there is no session owner.
                val owner = checkNotNull(sessionOwnership.currentOwner())

                // Reusing the row stored for this number keeps repeated calls from creating a
                // second thread.
                val existing = queries.selectByNumber(owner, peerNumber).executeAsOneOrNull()
                if (existing != null) return@withContext existing.toDomain()

                // Try the API first so the row gets the backend conversation's id; fall back to a
                // local-only thread when that fails.
                val resource = api.createConversation(peerNumber).getOrNull()
                // The backend name wins when non-blank, then peerName, then peerNumber. For
                // example, a blank backend name and a blank peerName give the number itself.
                val label = resource?.attributes?.name
                    ?.takeIf(String::isNotBlank) ?: peerName.ifBlank { peerNumber }
                val conversation = Conversation(
                    id = resource?.id?.toString() ?: (LOCAL_PREFIX + peerNumber.filter { it.isDigit() }),
                    name = label,
                    number = peerNumber,
                )
                queries.insertOrReplace(conversation.toEntity(owner))
                conversation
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
        const val INVALID_PAGE_MESSAGE = "Page must be positive"

        // Prefix of conversation ids the client mints for threads that have no backend row yet.
        const val LOCAL_PREFIX = "peer-"
    }

}
