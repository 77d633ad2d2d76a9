/*
 * Drives one message thread screen by keeping an active thread key made from the current session
 * owner and a conversation id. The message stream, the active draft, pagination, a polling trigger
 * and video states are combined into one view state. Intents go to the draft controller, the video
 * helper, the media resolver or the paging code. Most async results re-read the active thread and
 * are dropped if it has changed, so a late result cannot land on a different conversation or
 * session. Push refresh signals and polling both update pagination from first-page results, while
 * load-more moves the page number forward.
 */
package com.cylerix.zendaza.presentation.features.messages

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.media.MessageImageBytesLoader
import com.cylerix.zendaza.core.media.MessageLocalMediaLoader
import com.cylerix.zendaza.core.media.MessageMediaProbe
import com.cylerix.zendaza.core.media.MessageMediaResolver
import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.core.media.MessageVideoSourceResolver
import com.cylerix.zendaza.core.media.VideoPlaybackGuard
import com.cylerix.zendaza.core.media.resolveMessageMedia
import com.cylerix.zendaza.core.push.PushRefreshBus
import com.cylerix.zendaza.core.push.pushSupported
import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.domain.model.OutboxFailure
import com.cylerix.zendaza.domain.repository.PageLoad
import com.cylerix.zendaza.domain.usecase.DraftAttachmentsUseCase
import com.cylerix.zendaza.domain.usecase.MarkConversationReadUseCase
import com.cylerix.zendaza.domain.usecase.ObserveMessagesUseCase
import com.cylerix.zendaza.domain.usecase.QueueMessageUseCase
import com.cylerix.zendaza.domain.usecase.RefreshMessagesUseCase
import com.cylerix.zendaza.domain.usecase.RetryQueuedMessageUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class MessageThreadViewModel(
    observeMessages: ObserveMessagesUseCase,
    refreshMessages: RefreshMessagesUseCase,
    queueMessage: QueueMessageUseCase,
    private val retryQueuedMessage: RetryQueuedMessageUseCase,
    markRead: MarkConversationReadUseCase,
    private val pushRefreshBus: PushRefreshBus,
    private val sessionOwnership: SessionOwnership,
    private val loadImageBytes: MessageImageBytesLoader,
    mediaProbe: MessageMediaProbe,
    videoSources: MessageVideoSourceResolver,
    playbackGuard: VideoPlaybackGuard,
    draftAttachments: DraftAttachmentsUseCase,
    // Resolves inline local attachments; by default every one is reported unavailable.
    localMedia: com.cylerix.zendaza.core.media.MessageLocalMediaLoader =
        MessageLocalMediaLoader { MessageMediaSource.Unavailable },
) : BaseViewModel<MessageThreadState, MessageThreadIntent, MessageThreadEvent>(MessageThreadState()) {
    // Resolves message attachment sources for the active thread.
    private val mediaResolver = MessageMediaResolver(mediaProbe, viewModelScope, localMedia)

    // The last conversation set; send checks its id against the active key so a message never goes
    // to a peer from an earlier thread.
    private val conversation = MutableStateFlow<Conversation?>(null)
    // Null means no thread is attached, as at start and after detach; most intents do nothing
    // while it is null.
    private val activeKey = MutableStateFlow<ThreadDraftKey?>(null)
    // The controller reads the key through a lambda, so each call sees the latest active key
    // rather than the one present at construction.
    private val draftController = MessageThreadDraftController(
        scope = viewModelScope,
        ownership = sessionOwnership,
        storage = draftAttachments,
        queueMessage = queueMessage,
        activeKey = { activeKey.value },
        emit = ::sendEvent,
    )
    private val drafts = draftController.drafts
    // Paging state for loading older messages; it is reset to defaults whenever the active key
    // changes or the thread is detached.
    private val pagination = MutableStateFlow(ThreadPagination())

    // The video helper is given currentActiveThread as a function, so the thread is looked up at
    // each call rather than fixed here.
    private val videos = MessageThreadVideos(
        scope = viewModelScope,
        ownership = sessionOwnership,
        sources = videoSources,
        guard = playbackGuard,
        currentThread = ::currentActiveThread,
        sendEvent = ::sendEvent,
    )

    // Polls every 12 seconds when push is supported and every 3 seconds otherwise, since without
    // push the poll is the only refresh source.
    private val stream = MessageThreadStream(
        observeMessages = observeMessages,
        refreshMessages = refreshMessages,
        markRead = markRead,
        sessionOwnership = sessionOwnership,
        pollIntervalMs = if (pushSupported()) PUSH_POLL_INTERVAL_MS else NO_PUSH_POLL_INTERVAL_MS,
    )

    init {
        // Refresh the active thread's first page whenever a push refresh signal arrives.
        viewModelScope.launch {
            // Each signal refreshes whatever thread is active at that moment; applyFirstPage drops
            // the result if the thread changed while the refresh ran.
            pushRefreshBus.events.collect {
                currentActiveThread()?.let { active ->
                    applyFirstPage(active, stream.refresh(active))
                }
            }
        }
        // Keep only the current session's drafts and leave a thread owned by another session.
        viewModelScope.launch {
            sessionOwnership.current.collect { owner ->
                updateDrafts { it.ownedBy(owner) }
                // A null key gives null rather than false, so detach runs only when a thread is
                // attached and it belongs to a different session.
                if (activeKey.value?.belongsTo(owner) == false) {
                    detach()
                }
            }
        }
    }

    private val activeThread = combine(activeKey, sessionOwnership.current) { key, owner ->
        activeThreadContext(owner, key)
    }

    private val messages = stream.messages(activeThread)

    // While a load-more is running the polling input becomes null, and distinctUntilChanged stops
    // repeats of the same value. The trailing map turns every emission into Unit, because only the
    // side effect in onEach is needed.
    private val polling = stream.polling(
        activeThread.combine(pagination) { active, page ->
            active.takeIf { !page.isLoading }
        }.distinctUntilChanged(),
    ).onEach { applyFirstPage(it.thread, it.result) }.map { }

    private val activeDraft = combine(activeKey, drafts) { key, all -> draft(all, key) }

    // Polling is part of the combine only so that it is collected while the view state has
    // subscribers; its value is ignored. Upstream work stays active for 5 seconds after the last
    // subscriber leaves.
    override val viewState: StateFlow<MessageThreadState> = combine(
        messages,
        activeDraft,
        pagination,
        polling,
        videos.states,
    ) { communications, draft, page, _, videoStates ->
        MessageThreadState(
            messages = communications,
            input = draft.text,
            pendingAttachments = draft.attachments,
            isSubmitting = draft.isSubmitting,
            isAttaching = draft.isAttaching,
            isLoadingMore = page.isLoading,
            hasMore = page.hasMore,
            loadMoreFailed = page.failed,
            unconfirmedRetryId = draft.unconfirmedRetryId,
            videos = videoStates,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), MessageThreadState())

    override fun processIntent(intent: MessageThreadIntent) {
        when (intent) {
            is MessageThreadIntent.SetConversation -> setConversation(intent.conversation)
            is MessageThreadIntent.InputChanged -> editActive { it.copy(text = intent.text) }
            is MessageThreadIntent.AddAttachments -> attach(intent.images)
            is MessageThreadIntent.PickedAttachments -> draftController.attach(
                intent.images,
                ActiveThreadContext(
                    SessionOwner(intent.key.accountKey, intent.key.sessionGeneration),
                    intent.key,
                ),
            )
            is MessageThreadIntent.PickedVideo -> draftController.attachVideo(
                intent.source,
                ActiveThreadContext(
                    SessionOwner(intent.key.accountKey, intent.key.sessionGeneration),
                    intent.key,
                ),
            )
            is MessageThreadIntent.AttachmentsRefused -> sendEvent(
                MessageThreadEvent.AttachmentsRefused(intent.reason),
            )
            is MessageThreadIntent.CopyImage -> copyImage(intent.image)
            is MessageThreadIntent.OpenVideo -> videos.open(intent.url)
            is MessageThreadIntent.VideoOpenFailed -> videos.openFailed(intent.request)
            is MessageThreadIntent.RemoveAttachment -> editActive { draft ->
                draft.copy(attachments = draft.attachments.filterIndexed { index, _ -> index != intent.index })
            }
            MessageThreadIntent.Send -> send()
            is MessageThreadIntent.Retry -> retry(intent.partId)
            is MessageThreadIntent.ConfirmUnconfirmedRetry -> confirmRetry(intent.partId)
            // Hides the delivery-unknown confirmation without retrying.
            MessageThreadIntent.DismissUnconfirmedRetry -> editActive { it.copy(unconfirmedRetryId = null) }
            // A normal load needs failed to be false and a retry needs it to be true, so each
            // intent is ignored in the other state.
            MessageThreadIntent.LoadMore -> loadMore(retry = false)
            MessageThreadIntent.RetryLoadMore -> loadMore(retry = true)
            MessageThreadIntent.Close -> detach()
        }
    }

    /** Resolves a message attachment for display. */
    suspend fun resolveMedia(attachment: String): MessageMediaSource = mediaResolver.resolve(attachment)

    // Both checks must pass: the video helper accepts the event, and the event's conversation is
    // still the attached one.
    fun canPlayVideo(event: MessageThreadEvent.PlayVideo, conversationId: String): Boolean =
        videos.canPlay(event) && currentActiveThread()?.key?.conversationId == conversationId

    private fun copyImage(image: String) {
        viewModelScope.launch {
            // Resolution runs on the default dispatcher. Only pictures give bytes: local ones
            // directly, remote ones through the loader.
            val bytes = when (val source = withContext(Dispatchers.Default) { resolveMessageMedia(image) }) {
                is MessageMediaSource.Picture.Local -> source.bytes
                is MessageMediaSource.Picture.Remote -> loadImageBytes.load(source.request.url)
                MessageMediaSource.Unavailable,
                MessageMediaSource.ProbeFailed,
                is MessageMediaSource.Video,
                -> null
            }
            // The event is always sent, with null bytes when the attachment is not a picture or
            // cannot be resolved.
            sendEvent(MessageThreadEvent.CopyImageBytes(bytes))
        }
    }

    // The running page load is cancelled before pagination is reset, so it cannot write into the
    // fresh state.
    private fun detach() {
        paginationJob?.cancel()
        paginationJob = null
        mediaResolver.forget()
        videos.cancel()
        pagination.value = ThreadPagination()
        activeKey.value = null
        conversation.value = null
    }

    /** Stable runtime uplink for composer intent; each receiver captures its owner. */
    fun attachmentReceiver(): (List<ByteArray>) -> Unit {
        // The thread is captured when the receiver is created. If none was active then, the
        // receiver ignores input; otherwise it always targets that captured key.
        val active = currentActiveThread()
        return { images ->
            if (active != null) {
                sendIntent(MessageThreadIntent.PickedAttachments(images, active.key))
            }
        }
    }

    /** Stable runtime uplink for composer intent; each receiver captures its owner. */
    fun videoReceiver(): (DraftVideoSource) -> Unit {
        val active = currentActiveThread()
        return { source ->
            if (active != null) {
                sendIntent(MessageThreadIntent.PickedVideo(source, active.key))
            }
        }
    }

    private fun attach(images: List<ByteArray>) {
        draftController.attach(images, currentActiveThread())
    }

    private fun updateDrafts(change: (Map<ThreadDraftKey, ThreadDraft>) -> Map<ThreadDraftKey, ThreadDraft>) {
        draftController.update(change)
    }

    // Drops every stored draft before the base class clears up.
    override fun onCleared() {
        updateDrafts { emptyMap() }
        super.onCleared()
    }

    // Does nothing while no thread is attached.
    private fun editActive(change: (ThreadDraft) -> ThreadDraft) {
        val key = activeKey.value ?: return
        updateDrafts { it.edit(key, change) }
    }

    private fun currentActiveThread(): ActiveThreadContext? =
        activeThreadContext(sessionOwnership.currentOwner(), activeKey.value)

    // Ignored when there is no session owner. Setting the same key again keeps paging, videos and
    // resolved media, and only replaces the conversation object.
    private fun setConversation(target: Conversation) {
        val owner = sessionOwnership.currentOwner() ?: return
        val newKey = owner.draftKeyFor(target.id)
        if (activeKey.value != newKey) {
            videos.cancel()
            paginationJob?.cancel()
            paginationJob = null
            pagination.value = ThreadPagination()
            mediaResolver.forget()
        }
        conversation.value = target
        activeKey.value = newKey
    }

    // Only results for the thread that is still active are used, and failed loads are ignored.
    // hasMore is taken from the first page only while nextPage is still 2. For example, once page
    // 2 has loaded (nextPage 3), a refresh saying hasMore is false leaves the deeper page's value
    // unchanged.
    private fun applyFirstPage(thread: ActiveThreadContext?, result: Result<PageLoad>?) {
        if (thread == null || result == null || currentActiveThread() != thread) return
        val load = result.getOrNull() ?: return
        pagination.update { current ->
            if (current.nextPage == FIRST_UNLOADED_PAGE) {
                current.copy(hasMore = load.hasMore)
            } else {
                current
            }
        }
    }

    // Holds the one running load-more job; detach and a thread switch cancel it.
    private var paginationJob: Job? = null

    private fun loadMore(retry: Boolean) {
        val thread = currentActiveThread() ?: return
        val current = pagination.value
        // Skips the call while a load runs, when nothing more exists, or when the failed flag does
        // not match the kind of request.
        if (current.isLoading || !current.hasMore || current.failed != retry) return

        pagination.value = current.copy(isLoading = true, failed = false)
        // The page number is captured before launching, so the result can later be matched against
        // the state it was requested for.
        val requestedPage = current.nextPage
        paginationJob = viewModelScope.launch {
            val result = stream.loadPage(thread, requestedPage)
            // If the thread changed while loading, the result is discarded.
            if (currentActiveThread() != thread) return@launch
            pagination.update { latest ->
                if (latest.nextPage != requestedPage) return@update latest
                result.fold(
                    onSuccess = { load ->
                        latest.copy(
                            nextPage = requestedPage + 1,
                            hasMore = load.hasMore,
                            isLoading = false,
                            failed = false,
                        )
                    },
                    onFailure = { latest.copy(isLoading = false, failed = true) },
                )
            }
        }
    }

    // Needs both a conversation and an active thread with the same conversation id, then passes
    // that conversation's peer number to the controller.
    private fun send() {
        val target = conversation.value ?: return
        val active = currentActiveThread() ?: return
        if (active.key.conversationId != target.id) return
        draftController.send(active, target.peerNumber)
    }

    // The message is looked up in the current view state; an id that is not shown is ignored.
    private fun retry(partId: String) {
        val key = activeKey.value ?: return
        val failedMessage = viewState.value.messages
            .firstOrNull { it.id == partId }
            ?: return
        // When delivery is unknown, no retry is sent. Instead the part id is stored on the draft,
        // and the retry waits for ConfirmUnconfirmedRetry.
        if (failedMessage.deliveryFailure == OutboxFailure.DeliveryUnknown) {
            updateDrafts { drafts ->
                drafts.edit(key) { it.copy(unconfirmedRetryId = partId) }
            }
            return
        }
        viewModelScope.launch { retryQueuedMessage(partId) }
    }

    // Clears the stored id before retrying, so the confirmation is not shown again.
    private fun confirmRetry(partId: String) {
        editActive { it.copy(unconfirmedRetryId = null) }
        viewModelScope.launch { retryQueuedMessage(partId) }
    }

    private companion object {
        const val PUSH_POLL_INTERVAL_MS = 12_000L
        const val NO_PUSH_POLL_INTERVAL_MS = 3_000L
        /**
         * applyFirstPage treats nextPage equal to this value as meaning no page after the first
         * has been loaded.
         */
        const val FIRST_UNLOADED_PAGE = 2
    }
}
