/*
 * Builds the Messages tab state by combining stored conversations, device contacts, a load status
 * and paging bookkeeping, and renames peers from the address book. A polling flow keyed on the
 * current session owner runs one first-page sync and then repeats it at a fixed interval, but only
 * while viewState has collectors. Push events trigger extra syncs for the view model's whole
 * lifetime. One mutex serializes every repository request, and paging updates are skipped once the
 * session owner has moved on.
 */
package com.cylerix.zendaza.presentation.features.messages

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.push.PushRefreshBus
import com.cylerix.zendaza.core.push.pushSupported
import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.repository.PageLoad
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveConversationsUseCase
import com.cylerix.zendaza.domain.usecase.RefreshConversationsUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Overlays the device address book onto conversations. A contact may be stored
 * under a differently formatted number (e.g. "555-010-0199" vs "+15550100199"),
 * so numbers are compared by their trailing 10 digits.
 */
internal fun List<Conversation>.withContactNames(contacts: List<Contact>): List<Conversation> {
    if (contacts.isEmpty()) return this
    // associate keeps the last contact for a repeated tail, so a later entry wins.
    val nameByNumber = contacts.associate { it.number.digitsTail() to it.name }
    return map { conversation ->
        val name = nameByNumber[conversation.peerNumber.digitsTail()]
        // Only a differing name produces a copy, so unchanged conversations keep their instance.
        if (name != null && name != conversation.peerName) {
            conversation.copy(peerName = name)
        } else {
            conversation
        }
    }
}

/**
 * A 12-digit number keeps its last 10 digits, while a 3-digit one stays whole, so short numbers
 * only match exactly.
 */
private fun String.digitsTail() = filter { it.isDigit() }.takeLast(10)

/**
 * Maintains the recent conversation preview.
 *
 * Opening the screen performs an immediate sync, then polls every 7s
 * without push or every 30s as a push failover. Push refresh events
 * trigger an immediate sync.
 */
class MessagesViewModel(
    observeConversations: ObserveConversationsUseCase,
    observeContacts: ObserveContactsUseCase,
    private val refreshConversations: RefreshConversationsUseCase,
    private val pushRefreshBus: PushRefreshBus,
    private val sessionOwnership: SessionOwnership,
) : BaseViewModel<MessagesState, MessagesIntent, MessagesEvent>(MessagesState()) {

    // Status of the first sync for the owner; background refreshes only move it from Error to
    // Ready.
    private val loadState = MutableStateFlow<MessagesLoadState>(MessagesLoadState.Loading)
    private val pagination = MutableStateFlow(MessagesPagination())
    // Held around every repository call, so first-page syncs and page loads never overlap.
    private val requestMutex = Mutex()
    // Owner that the current pagination belongs to; it is written only inside the polling flow.
    private var paginationOwner: SessionOwner? = null

    // Chosen once at construction.
    private val pollIntervalMs: Long = if (pushSupported()) {
        PUSH_POLL_INTERVAL_MS
    } else {
        NO_PUSH_POLL_INTERVAL_MS
    }

    // transformLatest cancels the previous owner's sync loop as soon as the owner changes.
    private val polling: Flow<Unit> = sessionOwnership.current.transformLatest { owner ->
        if (owner == null) {
            paginationOwner = null
            loadState.value = MessagesLoadState.Loading
            pagination.value = MessagesPagination()
            // Emitting here lets combine, which waits for every source, still produce a state
            // while signed out.
            emit(Unit)
            return@transformLatest
        }

        // When the flow restarts with the same owner, such as on resubscribing after the 5s
        // timeout, loaded pages are kept; a new owner starts over.
        if (paginationOwner != owner) {
            paginationOwner = owner
            pagination.value = MessagesPagination()
        }
        loadState.value = MessagesLoadState.Loading
        // Only this first sync shows Loading and can end in Error; later polls go through
        // refreshInBackground.
        val firstResult = refreshFirstPage(owner)
        updateLoadState(firstResult)
        emit(Unit)

        // Runs until it is cancelled by an owner change or by viewState losing its subscribers.
        while (true) {
            delay(pollIntervalMs)
            refreshInBackground(owner)
            emit(Unit)
        }
    }

    // Because polling is a combine source, it starts with the first subscriber and stops 5s after
    // the last one leaves.
    override val viewState: StateFlow<MessagesState> =
        combine(
            observeConversations(),
            observeContacts(),
            loadState,
            pagination,
            polling,
        ) { conversations, contacts, state, page, _ ->
            MessagesState(
                conversations = conversations.withContactNames(contacts),
                loadState = state,
                isLoadingMore = page.isLoading,
                hasMore = page.hasMore,
                loadMoreFailed = page.failed,
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = MessagesState(),
        )

    init {
        viewModelScope.launch {
            // Collected from init, so push-triggered syncs run even while nobody observes
            // viewState.
            pushRefreshBus.events.collect {
                val owner = sessionOwnership.currentOwner() ?: return@collect
                refreshInBackground(owner)
            }
        }
    }

    override fun processIntent(intent: MessagesIntent) {
        when (intent) {
            MessagesIntent.Retry -> retry()
            MessagesIntent.LoadMore -> loadMore(retry = false)
            MessagesIntent.RetryLoadMore -> loadMore(retry = true)
        }
    }

    private fun retry() {
        // Skips while the first sync or an earlier retry is still in flight.
        if (loadState.value == MessagesLoadState.Loading) return
        val owner = sessionOwnership.currentOwner() ?: return
        loadState.value = MessagesLoadState.Loading
        viewModelScope.launch {
            val result = refreshFirstPage(owner)
            // The result is dropped if the session changed while the request ran.
            if (sessionOwnership.owns(owner)) updateLoadState(result)
        }
    }

    private suspend fun refreshInBackground(owner: SessionOwner) {
        val result = refreshFirstPage(owner)
        // A failed background sync leaves the status alone, and a success only clears an Error.
        if (result.isSuccess && loadState.value == MessagesLoadState.Error) {
            loadState.value = MessagesLoadState.Ready
        }
    }

    private suspend fun refreshFirstPage(owner: SessionOwner): Result<PageLoad> = requestMutex.withLock {
        // withLock is inline, so this return leaves the function and the lock is still released.
        if (!sessionOwnership.owns(owner)) return Result.failure(StaleMessagesSession())
        val result = refreshConversations()
        if (sessionOwnership.owns(owner)) {
            result.getOrNull()?.let { page ->
                pagination.update { current ->
                    if (current.nextPage == FIRST_UNLOADED_PAGE) {
                        // hasMore follows the first page only until a further page loads; after
                        // that, loadMore sets it.
                        current.copy(hasMore = page.hasMore)
                    } else {
                        current
                    }
                }
            }
        }
        result
    }

    private fun loadMore(retry: Boolean) {
        val owner = sessionOwnership.currentOwner() ?: return
        val current = pagination.value
        // retry must equal failed: LoadMore runs only when the last attempt did not fail,
        // RetryLoadMore only when it did. For example, failed=true with LoadMore gives true !=
        // false, so it returns.
        if (current.isLoading || !current.hasMore || current.failed != retry) return
        // Set before launching, so a repeated intent is rejected by the isLoading check.
        pagination.value = current.copy(isLoading = true, failed = false)
        val requestedPage = current.nextPage
        viewModelScope.launch {
            val result = requestMutex.withLock {
                if (!sessionOwnership.owns(owner)) {
                    Result.failure(StaleMessagesSession())
                } else {
                    refreshConversations.loadPage(requestedPage)
                }
            }
            // A result for a previous owner is dropped, because the polling flow resets pagination
            // for the new owner.
            if (!sessionOwnership.owns(owner)) return@launch
            // The result is ignored if nextPage moved since the request. For example, requesting 2
            // gives nextPage 3 on success, while a failure keeps 2 and sets failed.
            pagination.update { existing ->
                if (existing.nextPage != requestedPage) return@update existing
                result.fold(
                    onSuccess = { page ->
                        existing.copy(
                            nextPage = requestedPage + 1,
                            hasMore = page.hasMore,
                            isLoading = false,
                            failed = false,
                        )
                    },
                    onFailure = { existing.copy(isLoading = false, failed = true) },
                )
            }
        }
    }

    private fun updateLoadState(result: Result<PageLoad>) {
        // Any failure, including StaleMessagesSession, becomes Error.
        loadState.value = result.fold(
            onSuccess = { MessagesLoadState.Ready },
            onFailure = { MessagesLoadState.Error },
        )
    }

    private companion object {
        /** Poll faster where push is unsupported. */
        const val NO_PUSH_POLL_INTERVAL_MS = 7_000L

        /** Poll slowly as a failover. */
        const val PUSH_POLL_INTERVAL_MS = 30_000L

        /**
         * nextPage starts at this value and rises only after a successful loadPage, so equality
         * means no further page has loaded yet.
         */
        const val FIRST_UNLOADED_PAGE = 2
    }
}
