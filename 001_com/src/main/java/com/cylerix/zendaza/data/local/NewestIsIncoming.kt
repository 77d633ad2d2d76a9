/*
 * True only if the conversation's last message exists and has is_outgoing equal to 0.
 */
package com.cylerix.zendaza.data.local

internal suspend fun MessagesRepositoryImpl.newestIsIncoming(conversationId: String): Boolean {
    val last = messageQueries.lastMessage(conversationId).executeAsOneOrNull()
    return last != null && last.is_outgoing == 0L
}
