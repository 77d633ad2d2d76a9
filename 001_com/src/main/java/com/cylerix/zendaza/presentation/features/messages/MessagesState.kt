package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.Conversation

/** Single immutable render model for the Messages tab. */
@MviState
data class MessagesState(
    val conversations: List<Conversation> = emptyList(),
    val loadState: MessagesLoadState = MessagesLoadState.Loading,
    /** True while the next page is in flight. */
    val isLoadingMore: Boolean = false,
    /** Another inbox page exists beyond what is loaded. */
    val hasMore: Boolean = false,
    /** The last next-page load failed. */
    val loadMoreFailed: Boolean = false,
)
