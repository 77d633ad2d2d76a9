/*
 * Hands draft attachment work straight to the repository: staging image bytes or a video source
 * for a session owner, and retaining or releasing staged attachments, with no checks or state
 * here.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftAttachmentLease
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.domain.repository.DraftAttachmentRepository

class DraftAttachmentsUseCase(private val repository: DraftAttachmentRepository) {
    suspend fun stage(images: List<ByteArray>, owner: SessionOwner): List<DraftAttachment> =
        repository.stage(images, owner)

    /**
     * availableBytes is passed on unchanged; nothing here compares it with the video's size.
     */
    suspend fun stageVideo(source: DraftVideoSource, owner: SessionOwner, availableBytes: Long): DraftAttachment =
        repository.stageVideo(source, owner, availableBytes)

    fun retain(attachments: List<DraftAttachment>): DraftAttachmentLease = repository.retain(attachments)
    fun release(attachments: List<DraftAttachment>) = repository.release(attachments)
}
