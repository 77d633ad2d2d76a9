package com.cylerix.zendaza.presentation.features.messages

/**
 * Paging bookkeeping for the Messages list, kept apart from [MessagesState].
 */
internal data class MessagesPagination(
    val nextPage: Int = 2,
    val hasMore: Boolean = false,
    val isLoading: Boolean = false,
    val failed: Boolean = false,
)
