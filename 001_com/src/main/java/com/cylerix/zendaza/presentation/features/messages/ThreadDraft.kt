/*
 * Holds one conversation's composer state: typed text, attachments, submit and attach progress
 * flags, and an optional retry id.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.domain.model.DraftAttachment

data class ThreadDraft(
    val text: String = "",
    val attachments: List<DraftAttachment> = emptyList(),
    val isSubmitting: Boolean = false,
    val isAttaching: Boolean = false,
    val unconfirmedRetryId: String? = null
)
