/*
 * Maps a stored conversation row to the domain Conversation, narrowing unread_count with toInt and
 * passing last_message_kind through storedPreviewKind.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.Conversation

fun com.cylerix.zendaza.data.local.db.Conversation.toDomain(): Conversation =
    Conversation(
        id = id,
        peerName = peer_name,
        peerNumber = peer_number,
        lastMessage = last_message,
        lastTimestampMillis = last_timestamp,
        unreadCount = unread_count.toInt(),
        lastMessageKind = storedPreviewKind(last_message_kind),
    )
