/*
 * Turns a flow of active-thread contexts into two streams: the thread's messages and periodic
 * refresh results. Both use flatMapLatest, so each new thread value cancels the previous thread's
 * observation or poll loop. The poll loop calls refresh, and refresh shares a mutex with loadPage.
 * Both check session ownership first and fail with StaleThreadSession when the thread's owner no
 * longer owns the session.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.domain.repository.PageLoad
import com.cylerix.zendaza.domain.usecase.MarkConversationReadUseCase
import com.cylerix.zendaza.domain.usecase.ObserveMessagesUseCase
import com.cylerix.zendaza.domain.usecase.RefreshMessagesUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MessageThreadStream(
    private val observeMessages: ObserveMessagesUseCase,
    private val refreshMessages: RefreshMessagesUseCase,
    private val markRead: MarkConversationReadUseCase,
    private val sessionOwnership: SessionOwnership,
    private val pollIntervalMs: Long
) {
    // Serializes refresh and page loads so they never run concurrently.
    private val requestMutex = Mutex()

    fun messages(threads: Flow<ActiveThreadContext?>): Flow<List<Message>> =
        threads.flatMapLatest { thread ->
            if (thread == null) flowOf(emptyList()) else observeMessages(thread.key.conversationId)
        }

    fun polling(threads: Flow<ActiveThreadContext?>): Flow<ThreadRefresh> =
        threads.flatMapLatest { thread ->
            if (thread == null) {
                // With no thread, this emits one refresh with both fields null and then completes.
                flowOf(ThreadRefresh(null, null))
            } else {
                flow {
                    // This loop runs until flatMapLatest cancels it for a newer thread or the
                    // collector stops.
                    while (true) {
                        // A failed refresh is emitted as its Result and does not end the loop.
                        val result = refresh(thread)
                        emit(ThreadRefresh(thread, result))
                        delay(pollIntervalMs)
                    }
                }
            }
        }

    suspend fun refresh(thread: ActiveThreadContext): Result<PageLoad> =
        requestMutex.withLock {
            if (!sessionOwnership.owns(thread.owner)) {
                return@withLock Result.failure(StaleThreadSession())
            }
            val result = refreshMessages(thread.key.conversationId)
            // Ownership is checked again because it can change while refreshMessages suspends. The
            // refresh result is returned either way.
            if (sessionOwnership.owns(thread.owner)) markRead(thread.key.conversationId)
            result
        }

    suspend fun loadPage(thread: ActiveThreadContext, page: Int): Result<PageLoad> =
        requestMutex.withLock {
            if (!sessionOwnership.owns(thread.owner)) {
                return@withLock Result.failure(StaleThreadSession())
            }
            // Unlike refresh, loading a page never marks the conversation read.
            refreshMessages.loadPage(thread.key.conversationId, page)
        }
}
