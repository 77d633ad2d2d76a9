/*
 * Checks that MessageThreadStream reaches the messages repository only while the thread's session
 * owner is still current. The repository fake logs each refresh, page load and read mark into
 * calls, in order, and throws for the loaders this test must not use. The ownership fake reads the
 * owner from current, which a test changes to make the thread stale. Both use cases and the stream
 * share this one repository, so every log entry is a call that passed the ownership check.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.domain.repository.MessagesRepository
import com.cylerix.zendaza.domain.repository.PageLoad
import com.cylerix.zendaza.domain.usecase.MarkConversationReadUseCase
import com.cylerix.zendaza.domain.usecase.ObserveMessagesUseCase
import com.cylerix.zendaza.domain.usecase.RefreshMessagesUseCase
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.test.runTest

class MessageThreadStreamTest {
    /**
     * The thread context and its draft key are both built from this owner, "acct" with second
     * value 1.
     */
    private val owner = SessionOwner("acct", 1)
    private val thread = ActiveThreadContext(owner, owner.draftKeyFor("c1"))
    /**
     * Ordered log of the repository calls that passed the ownership check.
     */
    private val calls = mutableListOf<String>()
    /**
     * The owner that ownership reports as current; setting another owner makes thread stale.
     */
    private val current = MutableStateFlow<SessionOwner?>(owner)

    private val repository = object : MessagesRepository {
        override fun observeConversations(): Flow<List<Conversation>> = emptyFlow()
        override suspend fun refreshConversations(): Result<PageLoad> = error("unused")
        override suspend fun loadConversationsPage(page: Int): Result<PageLoad> = error("unused")
        override fun observeMessages(conversationId: String): Flow<List<Message>> = emptyFlow()
        // Returns one item with more to load, so the test can read hasMore through refresh.
        override suspend fun refreshMessages(conversationId: String): Result<PageLoad> {
            calls += "refresh"
            return Result.success(PageLoad(itemCount = 1, hasMore = true))
        }
        override suspend fun loadMessagesPage(conversationId: String, page: Int): Result<PageLoad> {
            calls += "page $page"
            return Result.success(PageLoad(itemCount = 1, hasMore = false))
        }
        override suspend fun markConversationRead(conversationId: String): Result<Unit> {
            calls += "read"
            return Result.success(Unit)
        }
        override suspend fun getOrCreateConversation(peerName: String, peerNumber: String): Result<Conversation> =
            error("unused")
        override suspend fun discardEmptyConversation(conversationId: String) = Unit
        override suspend fun clearAll() = Unit
    }

    private val ownership = object : SessionOwnership {
        override val current: StateFlow<SessionOwner?> = this@MessageThreadStreamTest.current
        override fun currentOwner(): SessionOwner? = current.value
        // Only a non-null owner equal to the current value is owned, so the same account with
        // another second value is not owned.
        override fun owns(owner: SessionOwner?): Boolean = owner != null && owner == current.value
        // launchOwned starts nothing and returns null; the tests here use only the stream's
        // suspend calls.
        override fun launchOwned(owner: SessionOwner, block: suspend CoroutineScope.() -> Unit): Job? = null
        override suspend fun begin(accountKey: String): SessionOwner = error("unused")
        override fun restore(accountKey: String): SessionOwner? = null
        override suspend fun invalidate() = Unit
    }

    private val stream = MessageThreadStream(
        ObserveMessagesUseCase(repository),
        RefreshMessagesUseCase(repository),
        MarkConversationReadUseCase(repository),
        ownership,
        pollIntervalMs = 1_000L,
    )

    @Test
    fun ownedThreadRefreshesMarksReadAndPages() = runTest {
        // A successful refresh is followed by marking the conversation read, which logs "refresh"
        // then "read".
        assertTrue(stream.refresh(thread).getOrThrow().hasMore)
        // The page number goes straight to the repository and is logged as "page 2".
        assertTrue(stream.loadPage(thread, 2).isSuccess)
        assertEquals(listOf("refresh", "read", "page 2"), calls)
    }

    @Test
    fun staleThreadFailsWithoutReachingTheRepository() = runTest {
        // Same account but a different second value: the thread's owner is no longer current.
        current.value = SessionOwner("acct", 2)
        assertIs<StaleThreadSession>(stream.refresh(thread).exceptionOrNull())
        assertIs<StaleThreadSession>(stream.loadPage(thread, 2).exceptionOrNull())
        // Neither call reached the repository; both returned a failed Result that holds
        // StaleThreadSession.
        assertTrue(calls.isEmpty())
    }
}
