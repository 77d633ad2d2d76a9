/*
 * Drives the screen for writing a first message to a new recipient, either a picked contact or a
 * typed destination. Each draft field lives in its own flow, and these are combined with the
 * contact list into one view state. Attachments are staged asynchronously, and a send opens or
 * creates the conversation, then queues the message before the screen navigates. A shared
 * submissionGeneration counter is raised by every reset. Async pickers, staging jobs and sends
 * capture it, along with the session owner, and any result whose capture no longer matches is
 * dropped.
 */
package com.cylerix.zendaza.presentation.features.newmessage

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.media.AttachmentUpdate
import com.cylerix.zendaza.core.media.addAttachments
import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.domain.usecase.DiscardEmptyConversationUseCase
import com.cylerix.zendaza.domain.usecase.DraftAttachmentsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.OpenConversationForPeerUseCase
import com.cylerix.zendaza.domain.usecase.QueueMessageUseCase
import com.cylerix.zendaza.presentation.features.messages.queuedDurably
import com.cylerix.zendaza.presentation.util.stageDraftImages
import com.cylerix.zendaza.presentation.util.stageDraftVideo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.stateIn

class NewMessageViewModel(
    observeContacts: ObserveContactsUseCase,
    private val openConversationForPeer: OpenConversationForPeerUseCase,
    private val queueMessage: QueueMessageUseCase,
    private val discardEmptyConversation: DiscardEmptyConversationUseCase,
    private val sessionOwnership: SessionOwnership,
    private val draftAttachments: DraftAttachmentsUseCase,
) : BaseViewModel<NewMessageState, NewMessageIntent, NewMessageEvent>(NewMessageState()) {
    /** Raw text typed into the "To" field. */
    private val to = MutableStateFlow("")

    /** The contact picked from the suggestions, or null for a free-typed destination. */
    private val pickedContact = MutableStateFlow<Contact?>(null)

    /** The message text being composed. */
    private val input = MutableStateFlow("")

    /** Attachments staged for the message being composed. */
    private val attachments = MutableStateFlow<List<DraftAttachment>>(emptyList())
    /**
     * True while one staging job runs; attach, attachVideo and send all refuse to start while it
     * is set.
     */
    private val isAttaching = MutableStateFlow(false)

    /** Holds the send action closed while its durable queue write is in flight. */
    private val isSubmitting = MutableStateFlow(false)
    /**
     * The entry this draft belongs to; reset leaves it alone, and only open replaces it.
     */
    private val entryId = MutableStateFlow<Long?>(null)
    /**
     * Compose generation: bumped by each reset so that work captured earlier can tell, through
     * stillOurs, that its draft is gone.
     */
    private var submissionGeneration = 0L
    /** The typed input and a resolved Contact picked from the suggestions, if any. */
    private val recipient = to.combine(pickedContact) { typed, picked -> typed to picked }
        /** The observable UI state, combined from the draft's flows and the contact list. */
        override val viewState: StateFlow<NewMessageState> = combine(
                recipient,
                input,
                attachments,
                observeContacts(),
                combine(isSubmitting, entryId, isAttaching, ::Triple),
        ) { (typed, contact), text, drafts, contacts, (submitting, openedEntry, attaching) ->
                NewMessageState(
                        entryId = openedEntry,
                        to = typed,
                        pickedContact = contact,
                        input = text,
                        attachments = drafts,
                        contacts = contacts,
                        isSubmitting = submitting,
                        isAttaching = attaching,
                )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NewMessageState())

    init {
        viewModelScope.launch {
            // drop(1) skips the value already current at construction, so only a later session
            // change wipes the draft.
            sessionOwnership.current
                .drop(1)
                .collect { reset() }
        }
    }

    internal fun reset() {
        // Bumping first makes every in-flight picker, staging job and send see a mismatch before
        // the fields are cleared.
        submissionGeneration++
        to.value = ""
        pickedContact.value = null
        input.value = ""
        // Goes through replaceAttachments so the staged files are released, not just forgotten.
        replaceAttachments(emptyList())
        isAttaching.value = false
        // Clears the flag even if a send is still running; that send's finally block then skips
        // its own clear because its generation is stale.
        isSubmitting.value = false
    }

    override fun processIntent(intent: NewMessageIntent) {
        when (intent) {
            is NewMessageIntent.Open -> open(intent.entryId)
            is NewMessageIntent.SetTo -> to.value = intent.value
            is NewMessageIntent.PickContact -> {
                // Picking a contact empties the typed text, so the contact's number alone decides
                // the destination.
                pickedContact.value = intent.contact
                to.value = ""
            }
            NewMessageIntent.RemoveRecipient -> {
                pickedContact.value = null
                to.value = ""
            }
            is NewMessageIntent.InputChanged -> input.value = intent.text
            is NewMessageIntent.AddAttachments -> attach(intent.images)
            // Ignore pickers that return after their session ended or the draft was reset.
            is NewMessageIntent.PickedAttachments ->
                if (sessionOwnership.owns(intent.owner) && intent.generation == submissionGeneration) {
                    // Only results captured in this session and draft generation are staged; e.g.
                    // a picker captured at generation 3 that returns after a reset to 4 is
                    // dropped.
                    attach(intent.images)
                }
            is NewMessageIntent.PickedVideo ->
                if (sessionOwnership.owns(intent.owner) && intent.generation == submissionGeneration) {
                    attachVideo(intent.source)
                }
            is NewMessageIntent.AttachmentsRefused ->
                sendEvent(NewMessageEvent.AttachmentsRefused(intent.reason))
            is NewMessageIntent.RemoveAttachment ->
                replaceAttachments(attachments.value.filterIndexed { index, _ -> index != intent.index })
            // Removing an index outside the list filters nothing, so the list and the releases
            // stay unchanged.
            NewMessageIntent.Send -> send()
        }
    }

    private fun open(id: Long) {
        val current = entryId.value
        // Reopening the same entry keeps the draft; a different id resets it before recording the
        // new id.
        if (current != id) {
            reset()
            entryId.value = id
        }
    }

    /** Capture the owner before a lifecycle-managed picker can outlive it. */
    fun attachmentReceiver(): (List<ByteArray>) -> Unit {
        // A null owner makes the returned callback a no-op, since no intent can be tagged.
        val owner = sessionOwnership.currentOwner()
        var generation = submissionGeneration
        return { images ->
            owner?.let {
                sendIntent(
                    NewMessageIntent.PickedAttachments(
                        images = images,
                        owner = it,
                        generation = generation,
                    )
                )
            }
        }
    }

    /** Captures the session and compose generation before the picker runs. */
    fun videoReceiver(): (DraftVideoSource) -> Unit {
        val owner = sessionOwnership.currentOwner()
        var generation = submissionGeneration
        // Same capture as attachmentReceiver, but for a single video source.
        return { source -> owner?.let { sendIntent(NewMessageIntent.PickedVideo(source, it, generation)) } }
    }

    /**
     * A staging or send result is still wanted only if the session is unchanged and no reset
     * happened since it started.
     */
    private fun stillOurs(owner: SessionOwner, generation: Long): Boolean =
        sessionOwnership.owns(owner) && generation == submissionGeneration

    private fun attachVideo(source: DraftVideoSource) {
        val owner = sessionOwnership.currentOwner() ?: return
        // A second pick while staging is running is dropped rather than queued.
        if (isAttaching.value) return
        val generation = submissionGeneration
        isAttaching.value = true
        // The current list is passed in so the staging helper can judge the new video against what
        // is already attached.
        viewModelScope.stageDraftVideo(
            storage = draftAttachments,
            owner = owner,
            source = source,
            current = attachments.value,
            isCurrent = { stillOurs(owner, generation) },
            onReady = ::appendAttachments,
            onRefused = { sendEvent(NewMessageEvent.AttachmentsRefused(it)) },
        ) {
            // Only the launch that still owns `isAttaching` may clear it. A
            // superseded attach finishing here would otherwise strip the in-flight
            // flag from the newer attach.
            if (stillOurs(owner, generation)) isAttaching.value = false
        }
    }

    private fun attach(images: List<ByteArray>) {
        // Without a session owner nothing can be staged, and the images are ignored.
        val owner = sessionOwnership.currentOwner() ?: return
        // Staging is async, so ignore picker results while one is in flight.
        if (isAttaching.value) return
        val generation = submissionGeneration
        isAttaching.value = true
        viewModelScope.stageDraftImages(
            storage = draftAttachments,
            owner = owner,
            images = images,
            isCurrent = { stillOurs(owner, generation) },
            onReady = ::appendAttachments,
            onRefused = { sendEvent(NewMessageEvent.AttachmentsRefused(it)) },
        ) {
            // The completion block clears the flag only when it still belongs to this launch, as
            // attachVideo explains.
            if (stillOurs(owner, generation)) isAttaching.value = false
        }
    }

    /** Merges staged attachments into the list atomically, reporting any refusal. */
    internal fun appendAttachments(staged: List<DraftAttachment>): Boolean {
        // Optimistic loop: if another writer changed the list between the read and compareAndSet,
        // the merge is redone against the new list.
        while (true) {
            val current = attachments.value
            when (val next = addAttachments(current, staged)) {
                is AttachmentUpdate.Accepted ->
                    if (attachments.compareAndSet(current, next.attachments)) return true
                is AttachmentUpdate.Refused -> {
                    // A refusal is final for this batch; nothing is retried and false reports it
                    // to the staging helper.
                    sendEvent(NewMessageEvent.AttachmentsRefused(next.reason))
                    return false
                }
            }
        }
    }

    private fun replaceAttachments(next: List<DraftAttachment>) {
        val previous = attachments.getAndUpdate { next }
        // Only attachments that leave the list are released; e.g. replacing [A, B, C] with [A, C]
        // releases just B.
        val replaced = previous - next.toSet()
        draftAttachments.release(replaced)
    }

    /**
     * Clearing through replaceAttachments frees any staged attachments that were never sent.
     */
    override fun onCleared() {
        // Release any attachments still staged.
        replaceAttachments(emptyList())
        super.onCleared()
    }

    private fun send() {
        // Ignore sends while staging is in flight rather than dropping attachments
        // the user has already selected.
        if (isAttaching.value) return

        val resolved = pickedContact.value
        // Prefer the picked contact's number; otherwise use what was typed.
        val destination = (resolved?.number ?: to.value).trim()
        if (destination.isEmpty()) return
        val submittedInput = input.value
        val body = submittedInput.trim()
        val images = attachments.value
        // Attachments alone are enough to send.
        if (body.isEmpty() && images.isEmpty()) return
        val owner = sessionOwnership.currentOwner() ?: return

        // The atomic flip lets only one send through at a time; a second tap while one is in
        // flight returns here.
        if (!isSubmitting.compareAndSet(false, true)) return
        val generation = submissionGeneration
        // The lease keeps the submitted attachments alive apart from the draft's own hold, so a
        // later reset or removal cannot free them mid-send.
        val lease = try {
            draftAttachments.retain(images)
        } catch (e: Exception) {
            // If retaining throws, the flag is reopened and the failure reported, and no coroutine
            // is launched.
            isSubmitting.value = false
            sendEvent(NewMessageEvent.SendFailed)
            return
        }
        val sendJob = sessionOwnership.launchOwned(owner) {
            try {
                // A picked contact's name titles the conversation; a typed destination is used as
                // its own title.
                val title = resolved?.name ?: destination
                val conversation = openConversationForPeer(peerName = title, peerNumber = destination).getOrNull()
                if (conversation == null) {
                    // Failure is reported only if the draft is still current; a stale send ends
                    // silently.
                    if (stillOurs(owner, generation)) sendEvent(NewMessageEvent.SendFailed)
                    return@launchOwned
                }
                // Queue the first send before navigation.
                val queuedOutcome = try {
                    // Wrapping the queue call lets an exception and an undurable result take the
                    // same failure path below.
                    Result.success(
                        queueMessage(
                            conversationId = conversation.id,
                            recipientNumber = destination,
                            text = body,
                            attachments = images,
                        )
                    )
                } catch (cancellation: CancellationException) {
                    // Cancellation is rethrown so the coroutine really stops instead of treating
                    // it as a send failure.
                    throw cancellation
                } catch (failure: Exception) {
                    Result.failure(failure)
                }
                val queued = queuedOutcome.getOrNull()
                if (queued == null || !queued.queuedDurably()) {
                    // The newly opened conversation has no content, so discard it
                    // rather than leave an empty thread behind.
                    if (sessionOwnership.owns(owner)) discardEmptyConversation(conversation.id)
                    // Deleting the empty thread needs only session ownership, but the user sees
                    // the failure only if the draft was not reset meanwhile.
                    if (stillOurs(owner, generation)) {
                        sendEvent(NewMessageEvent.SendFailed)
                    }
                    return@launchOwned
                }
                // After a successful queue, a reset or session change skips all draft cleanup and
                // navigation.
                if (!stillOurs(owner, generation)) return@launchOwned
                // Clear only the submitted composition. A send is asynchronous,
                // so text changed after the click belongs to a new draft.
                if (input.value == submittedInput) {
                    input.value = ""
                }
                // compareAndSet succeeds only if the list still equals what was sent; if
                // attachments were added or removed since, the new draft keeps them.
                if (attachments.compareAndSet(images, emptyList())) {
                    // Drop the draft's own hold on the submitted attachments.
                    draftAttachments.release(images)
                }
                // Navigation fires only after the message is queued durably.
                sendEvent(NewMessageEvent.Opened(conversation))
            } finally {
                // The flag is reopened only by the send that still owns it; a reset has already
                // cleared it otherwise.
                if (stillOurs(owner, generation)) isSubmitting.value = false
            }
        }
        // When launchOwned gives no job, nothing will run, so the lease is released at once;
        // otherwise it is held until the job ends, even on cancellation.
        if (sendJob == null) {
            lease.release()
        } else {
            sendJob.invokeOnCompletion { lease.release() }
        }
        // With no job there is no finally block to reopen sending, so it is done here, but only if
        // no reset has happened.
        if (sendJob == null && generation == submissionGeneration) {
            isSubmitting.value = false
        }
    }

}
