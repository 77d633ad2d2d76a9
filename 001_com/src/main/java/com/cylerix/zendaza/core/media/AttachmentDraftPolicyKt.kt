/*
 * Decides whether incoming draft attachments may join the current list, returning the combined
 * list or the first rejection met.
 */
@file:JvmName("AttachmentDraftPolicyKt")

package com.cylerix.zendaza.core.media

import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftAttachmentKind

internal fun addAttachments(
    current: List<DraftAttachment>,
    incoming: List<DraftAttachment>,
    maxImages: Int = 10
): AttachmentUpdate {
    // Empty input returns the current list untouched and skips every limit.
    if (incoming.isEmpty()) return AttachmentUpdate.Accepted(current)
    val combined = current + incoming
    // Count comes first: 8 current plus 3 incoming makes 11, over the default 10, so the batch is
    // refused.
    if (combined.size > maxImages) return AttachmentUpdate.Refused(MediaRejection.TooManyImages)
    // Only incoming items are size-checked, and a zero or negative count means processing failed.
    if (incoming.any { it.byteCount <= 0L }) return AttachmentUpdate.Refused(MediaRejection.ProcessingFailed)
    // Each new image may be at most 5 MiB.
    if (incoming.any { it.kind == DraftAttachmentKind.Image && it.byteCount > 5_242_880L }) {
        return AttachmentUpdate.Refused(MediaRejection.ResultTooLarge)
    }
    // The whole batch may be at most 20 MiB.
    if (combined.sumOf { it.byteCount } > 20_971_520L) {
        return AttachmentUpdate.Refused(MediaRejection.BatchTooLarge)
    }
    return AttachmentUpdate.Accepted(combined)
}
