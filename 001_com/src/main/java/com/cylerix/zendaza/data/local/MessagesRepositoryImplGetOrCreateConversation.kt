package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.util.nowMillis

/**
 * Repository-side body of [MessagesRepositoryImpl.getOrCreateConversation]: return the existing
 * conversation for [peerNumber]; otherwise create a phone-backed one keyed `peer-<number>` whose
 * last message time is `now`. Read back so the caller gets the persisted conversation.
 */
internal suspend fun getOrCreateConversation(
    repo: MessagesRepositoryImpl,
    peerNumber: String,
    peerName: String,
): Conversation {
    // Look up by number first, so repeated calls for one peer reuse a single conversation.
    repo.queries.selectByPeerNumber(peerNumber).executeAsOneOrNull()?.let { return it.toDomain() }

    // Local-only key: number "555" gives "peer-555"; message paging returns nothing for this
    // prefix.
    val id = "peer-$peerNumber"
    val now = nowMillis()
    repo.queries.upsert(
        id = id,
        peer_name = peerName,
        peer_number = peerNumber,
        last_message = "",
        last_message_kind = "Text",
        last_timestamp = now,
        unread_count = 0L,
    )
    return repo.queries.selectById(id).executeAsOne().toDomain()
}
