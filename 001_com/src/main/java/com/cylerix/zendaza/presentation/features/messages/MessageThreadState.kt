/*
 * Holds one snapshot of a message thread screen, covering loaded messages, composer text and
 * attachments, submit and attach progress flags, paging flags and video state; the defaults
 * describe an empty, idle thread.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.presentation.model.MessageVideoStates

/**
 * Every field has a default, so the no-argument constructor yields an empty thread with hasMore
 * false, loadMoreFailed false and no unconfirmedRetryId.
 */
@MviState
data class MessageThreadState(
    val messages: List<Message> = emptyList(),
    val input: String = "",
    val pendingAttachments: List<DraftAttachment> = emptyList(),
    val isSubmitting: Boolean = false,
    val isAttaching: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val loadMoreFailed: Boolean = false,
    val unconfirmedRetryId: String? = null,
    val videos: MessageVideoStates = MessageVideoStates()
)
