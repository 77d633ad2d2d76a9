/*
 * Describes one draft attachment by id, path, byte size and kind, which defaults to Image.
 */
package com.cylerix.zendaza.domain.model

data class DraftAttachment(
    val id: String,
    val path: String,
    val byteCount: Long,
    val kind: DraftAttachmentKind = DraftAttachmentKind.Image,
)
