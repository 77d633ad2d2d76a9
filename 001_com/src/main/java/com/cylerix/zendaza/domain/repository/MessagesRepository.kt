package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.model.Message
import kotlinx.coroutines.flow.Flow

interface MessagesRepository {
    fun observeConversations(): Flow<List<Conversation>>

    /**
     * Reports the number of items loaded and whether further pages exist.
     */
    suspend fun refreshConversations(): Result<PageLoad>

    /**
     * page selects which page to fetch; stop requesting pages once PageLoad.hasMore is false.
     */
    suspend fun loadConversationsPage(page: Int): Result<PageLoad>

    fun observeMessages(conversationId: String): Flow<List<Message>>
    suspend fun refreshMessages(conversationId: String): Result<PageLoad>
    /**
     * Pages messages of one conversation, using the same PageLoad contract as conversations.
     */
    suspend fun loadMessagesPage(conversationId: String, page: Int): Result<PageLoad>

    /** Marks the conversation's messages as read. */
    suspend fun markConversationRead(conversationId: String): Result<Unit>

    /**
     * Resolves (or creates) the conversation for [peerNumber] and returns it.
     */
    suspend fun getOrCreateConversation(peerName: String, peerNumber: String): Result<Conversation>

    /** Discards the conversation if it is empty. */
    suspend fun discardEmptyConversation(conversationId: String)

    suspend fun clearAll()
}
