package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.local.db.ConversationQueries
import com.cylerix.zendaza.data.local.db.MessageOutboxQueries
import com.cylerix.zendaza.data.local.db.MessageQueries
import com.cylerix.zendaza.data.local.db.SelectReconcilableInConversation
import com.cylerix.zendaza.domain.model.OutboxPartType

import kotlin.math.abs

/** Maximum send-to-receipt clock skew for a row to count as a match. */
private const val SEND_MATCH_WINDOW_MS = 5 * 60 * 1_000L

/**
 * Moves the messages and outbox rows of every local conversation for [peerNumber] other than
 * [serverId] into [serverId], then deletes that local conversation.
 */
fun absorbLocalConversation(
    queries: ConversationQueries,
    messageQueries: MessageQueries,
    outboxQueries: MessageOutboxQueries,
    peerNumber: String,
    serverId: String,
) {
    val locals = queries.selectLocalByPeerNumber(peerNumber).executeAsList()
    for (local in locals) {
        // Skips the target itself so it is not deleted when stored as a local row for the same
        // peer.
        if (local.id == serverId) continue
        // Messages and outbox rows are moved before the delete so none still point at the removed
        // id.
        messageQueries.reassignConversation(serverId, local.id)
        outboxQueries.reassignConversation(serverId, local.id)
        queries.deleteById(local.id)
    }
}

/**
 * Removes reconcilable outbox rows that the server's [serverSends] already confirm. Each send
 * confirms at most one row (greedy match on content shape within a time window).
 */
internal fun reconcileLocalSends(
    messageQueries: MessageQueries,
    outboxQueries: MessageOutboxQueries,
    conversationId: String,
    accountKey: String,
    serverSends: List<ServerSend>,
    attachmentStore: OutboxAttachmentStore,
) {
    // A send is removed once matched, so each send confirms at most one row.
    val unmatched = serverSends.toMutableList()
    outboxQueries.selectReconcilableInConversation(accountKey, conversationId)
        .executeAsList()
        .forEach { row ->
            val index = unmatched.indexOfFirst { serverSend -> settles(serverSend, row) }
            if (index >= 0) {
                unmatched.removeAt(index)
                messageQueries.deleteById(row.part_id)
                outboxQueries.deleteById(row.part_id)
                // A confirmed row's attachment bytes are no longer needed.
                attachmentStore.delete(row.part_id)
            }
        }
}

private fun settles(serverSend: ServerSend, row: SelectReconcilableInConversation): Boolean {
    // valueOf throws on an unknown stored type, which aborts the whole reconcile.
    val sameShape = when (OutboxPartType.valueOf(row.part_type)) {
        // A combined part matches on the full (text, media) pair.
        OutboxPartType.Combined ->
            serverSend.hasMedia == row.has_attachment && serverSend.text == row.text
        // A text part never matches a send that carries media.
        OutboxPartType.Text -> !serverSend.hasMedia && serverSend.text == row.text
        // Any media send with empty text matches, regardless of which media it carries.
        OutboxPartType.Attachment ->
            serverSend.hasMedia && serverSend.text.isEmpty()
    }
    // The window is inclusive and symmetric. A 300000 ms gap in either direction still matches.
    return sameShape && abs(serverSend.timestampMillis - row.updated_at) <= SEND_MATCH_WINDOW_MS
}
