/*
 * Turns image bytes or a video source into draft attachments tied to a session owner, then counts
 * references to them through retain and release, so each retain needs a matching release.
 */
package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftAttachmentLease
import com.cylerix.zendaza.domain.model.DraftVideoSource

interface DraftAttachmentRepository {
    suspend fun stage(images: List<ByteArray>, owner: SessionOwner): List<DraftAttachment>
    /**
     * Unlike stage, takes one video source and a caller-supplied availableBytes figure.
     */
    suspend fun stageVideo(
        source: DraftVideoSource,
        owner: SessionOwner,
        availableBytes: Long,
    ): DraftAttachment
    /** Acquires a reference to already staged attachments. */
    fun retain(attachments: List<DraftAttachment>): DraftAttachmentLease
    /** Releases a reference to [attachments]. */
    fun release(attachments: List<DraftAttachment>)
}
