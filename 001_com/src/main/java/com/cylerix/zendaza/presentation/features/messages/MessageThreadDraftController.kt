/*
 * Keeps one draft per message thread in a shared state flow and drives attaching and sending
 * through it. Attaching first marks a draft as busy and hands image or video staging to helpers on
 * the scope. Staged attachments are then merged with a retried compare-and-set, and the busy flag
 * is cleared when staging finishes. Sending marks the draft as submitting, retains its attachments
 * under a lease and queues the message in a job tied to the session owner. The submitted content
 * is cleared only when queuing reports durable success, and every change made through update
 * releases attachments that no draft references any longer.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.media.AttachmentUpdate
import com.cylerix.zendaza.core.media.addAttachments
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.domain.usecase.DraftAttachmentsUseCase
import com.cylerix.zendaza.domain.usecase.QueueMessageUseCase
import com.cylerix.zendaza.presentation.util.stageDraftImages
import com.cylerix.zendaza.presentation.util.stageDraftVideo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate

/** Draft and outbound attachment workflow for message threads. */
internal class MessageThreadDraftController(
    private val scope: CoroutineScope,
    private val ownership: SessionOwnership,
    private val storage: DraftAttachmentsUseCase,
    private val queueMessage: QueueMessageUseCase,
    private val activeKey: () -> ThreadDraftKey?,
    private val emit: (MessageThreadEvent) -> Unit,
) {
    /**
     * All writes go through compare-and-set loops, so callbacks that finish at the same time do
     * not overwrite each other's edits.
     */
    val drafts = MutableStateFlow<Map<ThreadDraftKey, ThreadDraft>>(emptyMap())

    /**
     * Atomically applies [change] and releases attachments that no draft references
     * any longer after the transition.
     */
    fun update(change: (Map<ThreadDraftKey, ThreadDraft>) -> Map<ThreadDraftKey, ThreadDraft>) {
        var before: Map<ThreadDraftKey, ThreadDraft>
        var after: Map<ThreadDraftKey, ThreadDraft>
        // If another writer changed the map meanwhile, change runs again on the fresh snapshot, so
        // change may run several times and must not have side effects.
        do {
            before = drafts.value
            after = change(before)
        } while (!drafts.compareAndSet(before, after))
        // Runs only after the winning swap and releases the set difference: if before holds A and
        // B and after holds B and C, only A is released.
        storage.release(
            before.values.flatMap { it.attachments } -
                after.values.flatMap { it.attachments }.toSet()
        )
    }

    fun attach(images: List<ByteArray>, thread: ActiveThreadContext?) {
        // A null thread makes the call do nothing.
        val (owner, key) = thread ?: return
        // Only one staging run per draft at a time, and only while the session still owns the
        // owner.
        if (!ownership.owns(owner) || draft(drafts.value, key).isAttaching) return
        update { it.edit(key) { draft -> draft.copy(isAttaching = true) } }
        scope.stageDraftImages(
            storage = storage,
            owner = owner,
            images = images,
            isCurrent = { ownership.owns(owner) && key in drafts.value },
            onReady = { staged -> append(key, staged) },
            onRefused = { reason -> if (activeKey() == key) emit(MessageThreadEvent.AttachmentsRefused(reason)) },
            onFinished = { update { it.update(key) { draft -> draft.copy(isAttaching = false) } } },
        )
    }

    fun attachVideo(source: DraftVideoSource, thread: ActiveThreadContext?) {
        val (owner, key) = thread ?: return
        // Read before the busy flag is set, so stageDraftVideo gets the attachment list as it
        // stood before staging.
        val current = draft(drafts.value, key)
        if (!ownership.owns(owner) || current.isAttaching) return
        update { it.edit(key) { draft -> draft.copy(isAttaching = true) } }
        scope.stageDraftVideo(
            storage = storage,
            owner = owner,
            source = source,
            current = current.attachments,
            isCurrent = { ownership.owns(owner) && key in drafts.value },
            onReady = { staged -> append(key, staged) },
            onRefused = { reason -> if (activeKey() == key) emit(MessageThreadEvent.AttachmentsRefused(reason)) },
            onFinished = { update { it.update(key) { draft -> draft.copy(isAttaching = false) } } },
        )
    }

    private fun append(
        key: ThreadDraftKey,
        staged: List<DraftAttachment>,
    ): Boolean {
        while (true) {
            val snapshot = drafts.value
            // A draft removed during staging drops the staged items and returns false.
            val current = snapshot[key] ?: return false
            // The check is made against the current list, and a failed swap loops to check again
            // against the newer snapshot.
            when (val result = addAttachments(current.attachments, staged)) {
                is AttachmentUpdate.Accepted -> {
                    val next = snapshot.update(key) { draft ->
                        draft.copy(attachments = result.attachments)
                    }
                    if (drafts.compareAndSet(snapshot, next)) return true
                }
                is AttachmentUpdate.Refused -> {
                    // The refusal reaches the UI only if this thread is still the active one.
                    if (activeKey() == key) emit(MessageThreadEvent.AttachmentsRefused(result.reason))
                    return false
                }
            }
        }
    }

    fun send(thread: ActiveThreadContext, recipient: String) {
        val (owner, key) = thread
        val current = draft(drafts.value, key)
        if (current.isAttaching) return
        val submittedText = current.text
        val attachments = current.attachments
        val text = submittedText.trim()
        // Whitespace-only text with no attachments sends nothing.
        if (text.isEmpty() && attachments.isEmpty()) return
        // The previous state comes back, so if it was already submitting, an earlier send has
        // claimed the draft and this call stops with the flag left in place.
        val before = drafts.getAndUpdate { it.edit(key) { draft -> draft.copy(isSubmitting = true) } }
        if (draft(before, key).isSubmitting) return
        val lease = try {
            // Keeps the attachments alive until queuing ends. If retain throws, the flag is reset
            // and SendFailed is emitted.
            storage.retain(attachments)
        } catch (error: Exception) {
            update { it.update(key) { draft -> draft.copy(isSubmitting = false) } }
            emit(MessageThreadEvent.SendFailed)
            return
        }
        val job = ownership.launchOwned(owner) {
            try {
                val result = try {
                    queueMessage(key.conversationId, recipient, text, attachments)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    null
                }
                // If ownership is lost, the result is ignored, but the finally block still clears
                // the flag.
                if (!ownership.owns(owner)) return@launchOwned
                if (result == null || !result.queuedDurably()) {
                    // Keep the retained attachments as the editable draft so a failure never
                    // silently destroys user-provided media or text.
                    if (activeKey() == key) emit(MessageThreadEvent.SendFailed)
                    return@launchOwned
                }
                // Reached only on durable success, and it goes through update so that attachments
                // no longer referenced are released.
                update { current -> current.clearSubmitted(key, submittedText, attachments) }
            } finally {
                // The submitting flag is cleared on every exit, including cancellation.
                update { it.update(key) { draft -> draft.copy(isSubmitting = false) } }
            }
        }
        // The lease is released when the job completes, or at once if no job was launched.
        if (job == null) lease.release() else job.invokeOnCompletion { lease.release() }
        // Without a job the finally block never runs, so the submitting flag is cleared here
        // instead.
        if (job == null) update { it.update(key) { draft -> draft.copy(isSubmitting = false) } }
    }
}
