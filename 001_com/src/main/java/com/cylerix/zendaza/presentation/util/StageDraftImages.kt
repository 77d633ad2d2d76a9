package com.cylerix.zendaza.presentation.util

import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.rejectionForBatch
import com.cylerix.zendaza.core.media.rejectionForResultBytes
import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.usecase.DraftAttachmentsUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Stages image bytes into draft attachments and hands the result to [onReady]. Every callback is
 * guarded by [isCurrent] so a late result never reaches a composer that has moved on; per-image or
 * total oversize is refused; a staged set that ended up unattached is released, including when a
 * cancellation lands between staging and attaching. [onFinished] always runs at the end.
 */
fun CoroutineScope.stageDraftImages(
    storage: DraftAttachmentsUseCase,
    owner: SessionOwner,
    images: List<ByteArray>,
    isCurrent: () -> Boolean,
    onReady: (List<DraftAttachment>) -> Boolean,
    onRefused: (MediaRejection) -> Unit,
    onFinished: () -> Unit,
): Job = launch(start = CoroutineStart.UNDISPATCHED) {
    // Set from onReady's result; true means the composer took ownership, so finally must not
    // release the set.
    var alreadyAttached = false
    var staged = emptyList<DraftAttachment>()
    try {
        // Per-image limits are checked first; the batch total is checked only when every image
        // passes.
        val refusal = images.firstNotNullOfOrNull { rejectionForResultBytes(it.size) } ?: rejectionForBatch(images)
        when {
            refusal != null -> if (isCurrent()) onRefused(refusal)
            isCurrent() -> {
                staged = storage.stage(images, owner)
                if (isCurrent()) alreadyAttached = onReady(staged)
            }
        }
    } catch (cancelled: CancellationException) {
        // Rethrown so cancellation propagates; finally still releases whatever was staged.
        throw cancelled
    } catch (e: Exception) {
        if (isCurrent()) onRefused(MediaRejection.ProcessingFailed)
    } finally {
        if (!alreadyAttached) storage.release(staged)
        // Runs after refusal, failure or cancellation too.
        onFinished()
    }
}
