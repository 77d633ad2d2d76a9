package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.remote.dto.MessageItemDto
import com.cylerix.zendaza.domain.repository.PageLoad
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository-side body of [MessagesRepositoryImpl.loadMessagesPage]: one page of a
 * conversation's messages, mapped to local rows. Writes are gated by the active
 * [com.cylerix.zendaza.core.session.SessionOwner] and run inside a transaction, so
 * rows from an account signed out mid-fetch never land under the next session.
 */
internal suspend fun loadMessagesPage(
    repo: MessagesRepositoryImpl,
    page: Int,
    conversationId: String,
): PageLoad {
    require(page >= 1) { "Page must be positive" }
    // "peer-" ids come from getOrCreateConversation and exist only locally, so there is no server
    // page to fetch.
    if (conversationId.startsWith("peer-")) {
        return PageLoad(0, false)
    }
    val owner = repo.sessionOwnership.currentOwner() ?: return PageLoad(0, false)
    val myDid = repo.tokenStorage.getMessengerDid().orEmpty()

    val detail = repo.api.getMessages(conversationId, page, 50)

    // Own messages on this page, matched against local sends.
    val serverSends = detail.messages
        .filter { it.sender == myDid }
        .map { ServerSend(it.text, it.media.isNotEmpty(), toEpochMillis(it.timestamp)) }

    withContext(Dispatchers.Default) {
        repo.messageQueries.transaction {
            if (!repo.sessionOwnership.owns(owner)) return@transaction
            // Counts repeats of equal items on this page: two equal items get occurrence 0 and 1,
            // hence two ids.
            val occurrences = mutableMapOf<MessageItemDto, Int>()
            detail.messages.forEach { m ->
                // Identical items get distinct ids by their occurrence index.
                val occ = occurrences.getOrElse(m) { 0 }
                occurrences[m] = occ + 1
                val serverId = serverMessageId(conversationId, m, occ)
                val isOutgoing = if (m.sender == myDid) 1L else 0L
                val timestampMillis = toEpochMillis(m.timestamp)
                // One message can expand into several rows, each with its own part id.
                attachmentParts(serverId, m).forEach { part ->
                    repo.messageQueries.insert(
                        id = part.id,
                        conversation_id = conversationId,
                        text = part.text,
                        is_outgoing = isOutgoing,
                        timestamp = timestampMillis,
                        image = part.image,
                    )
                }
            }
            // Runs after the inserts and inside the owner-checked transaction, matching local
            // sends against this page's own messages.
            reconcileLocalSends(
                repo.messageQueries,
                repo.outboxQueries,
                conversationId,
                owner.accountKey,
                serverSends,
                repo.attachmentStore,
            )
        }
    }
    // 50 matches the requested page size; a shorter page means the end was reached.
    return PageLoad(detail.messages.size, detail.messages.size == 50)
}
