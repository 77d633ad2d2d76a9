package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.repository.PageLoad
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository-side body of [MessagesRepositoryImpl.loadConversationsPage]: one page of the
 * conversation list. Empty when there is no [com.cylerix.zendaza.core.session.SessionOwner].
 * Runs the whole page in one local transaction, which is skipped when the session owner changed
 * during the fetch: rows from an account signed out mid-fetch never land under the next session.
 */
internal suspend fun loadConversationsPage(repo: MessagesRepositoryImpl, page: Int): PageLoad {
    require(page >= 1) { "Page must be positive" }
    // With no session owner nothing is fetched, and the empty result reports no further pages.
    val owner = repo.sessionOwnership.currentOwner() ?: return PageLoad(0, false)
    val myDid = repo.tokenStorage.getMessengerDid().orEmpty()
    val batch = repo.api.getConversations(page, 50)
    withContext(Dispatchers.Default) {
        repo.queries.transaction {
            // Checked inside the transaction, so a sign-out during the network fetch drops the
            // whole batch, absorbs included.
            if (!repo.sessionOwnership.owns(owner)) return@transaction
            for (c in batch) {
                // peer = first participant other than own did.
                val peer = c.participants.firstOrNull { it != myDid }
                    ?: c.participants.firstOrNull()
                    ?: ""
                val id = c.conversationId
                val serverPreview = serverPreview(c.lastMessage)
                repo.queries.upsert(
                    id = id,
                    peer_name = peer,
                    peer_number = peer,
                    last_message = serverPreview.text,
                    last_message_kind = serverPreview.kind.name,
                    last_timestamp = toEpochMillis(c.lastMessageTime),
                    unread_count = c.hasUnseenMessages,
                )
                // Runs after this row's upsert, so the server-keyed conversation already exists
                // when local data is absorbed.
                absorbLocalConversation(
                    repo.queries,
                    repo.messageQueries,
                    repo.outboxQueries,
                    peerNumber = peer,
                    serverId = id,
                )
            }
        }
    }
    // A full page of 50, matching the requested size, is the only signal that more pages may
    // follow.
    return PageLoad(batch.size, batch.size == 50)
}
