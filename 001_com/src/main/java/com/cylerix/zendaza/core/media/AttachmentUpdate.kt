package com.cylerix.zendaza.core.media

import com.cylerix.zendaza.domain.model.DraftAttachment

/** Outcome of an attachment update: the accepted attachments, or a refusal with its reason. */
sealed interface AttachmentUpdate {
    data class Accepted(val attachments: List<DraftAttachment>) : AttachmentUpdate
    /**
     * A refusal carries only its reason and no attachment list.
     */
    data class Refused(val reason: MediaRejection) : AttachmentUpdate
}
