/*
 * Holds a preview's text together with its message preview kind.
 */
package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.MessagePreviewKind

data class ConversationPreview(
    val text: String,
    val kind: MessagePreviewKind,
)
