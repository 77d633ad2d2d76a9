package com.cylerix.zendaza.presentation.util

import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.MediaRejectionException
import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.domain.usecase.DraftAttachmentsUseCase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Most attachments the shelf may hold before another is refused. */
private const val MAX_ATTACHMENTS = 10

/** Total bytes all attachments on the shelf may take together (20 MiB). */
private const val MAX_TOTAL_BYTES = 20_971_520L

/**
 * Stages one picked or shot clip into the composer's shelf.
 *
 * Launched with [CoroutineStart.UNDISPATCHED], so the checks run at once in the caller's
 * frame, before the first suspension in [DraftAttachmentsUseCase.stageVideo].
 *
 * @param current              What the shelf already holds: counted for the limits and
 *                             summed for the room left.
 * @param isCurrent            Start-and-resume guard — true while this conversation is
 *                             still the one on screen.
 * @param onReady              Hands over the newly staged attachment and reports whether
 *                             it was *taken*: false means it did not reach the shelf and
 *                             is released again.
 * @param onRefused            A typed refusal carrying its cause.
 * @param onFinished           Called however this ended, including cancellation.
 */
internal fun CoroutineScope.stageDraftVideo(
    storage: DraftAttachmentsUseCase,
    owner: SessionOwner,
    source: DraftVideoSource,
    current: List<DraftAttachment>,
    isCurrent: () -> Boolean,
    onReady: (List<DraftAttachment>) -> Boolean,
    onRefused: (MediaRejection) -> Unit,
    onFinished: () -> Unit,
): Job = launch(start = CoroutineStart.UNDISPATCHED) {
    // Held outside the try so the finally block can release it. It stays empty until stageVideo
    // returns.
    var staged: List<DraftAttachment> = emptyList()
    // This is set only from onReady's answer, so a clip that was refused or never offered is
    // released.
    var reachedShelf = false
    try {
        // Cancellation is passed on; any other exception becomes the failure handled below.
        val stagingFailure: Exception? = try {
            // A conversation already left gets no refusal, but the finally block still runs and
            // calls onFinished.
            if (!isCurrent()) return@launch

            // Every attachment already held is counted, so the eleventh one is refused.
            if (current.size >= MAX_ATTACHMENTS) {
                onRefused(MediaRejection.TooManyImages)
                return@launch
            }
            // Clips of 8 MiB and 12 MiB sum to 20_971_520 bytes and leave no room, so the new clip
            // is refused before staging.
            val spent = current.fold(0L) { total, attachment -> total + attachment.byteCount }
            val roomLeft = MAX_TOTAL_BYTES - spent
            if (roomLeft <= 0L) {
                onRefused(MediaRejection.BatchTooLarge)
                return@launch
            }

            staged = listOf(
                storage.stageVideo(source, owner, roomLeft),
            )
            // Re-asked, not remembered: the screen can have changed while staging ran.
            if (isCurrent()) reachedShelf = onReady(staged)
            null
        } catch (cancellation: CancellationException) {
            // Rethrown so that a cancelled stage is never reported as ProcessingFailed.
            throw cancellation
        } catch (failure: Exception) {
            failure
        }

        // A failure after the screen has changed is dropped without a refusal, and the clip is
        // still released below.
        if (stagingFailure != null && isCurrent()) {
            // The reason is carried, not classified from a message string.
            val rejection = (stagingFailure as? MediaRejectionException)?.reason
                ?: MediaRejection.ProcessingFailed
            onRefused(rejection)
        }
    } finally {
        // Whatever was staged but not taken, including on cancellation, is released here.
        if (!reachedShelf) storage.release(staged)
        // Called after the release, also on every early return and on cancellation.
        onFinished()
    }
}
