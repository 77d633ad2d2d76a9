/*
 * Lists the two kinds a draft attachment can be: Image or Video.
 */
package com.cylerix.zendaza.domain.model

enum class DraftAttachmentKind {
    Image,
    Video,
}
