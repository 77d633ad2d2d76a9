/*
 * Marks a conversation read only when sessionOwnership accepts the given owner; otherwise it does
 * nothing.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.session.SessionOwner

internal suspend fun MessagesRepositoryImpl.markConversationReadIfOwned(owner: SessionOwner, conversationId: String) {
    if (sessionOwnership.owns(owner)) queries.markRead(conversationId)
}
