/*
 * Tracks paging for a thread; the next page to request defaults to 2.
 */
package com.cylerix.zendaza.presentation.features.messages

internal data class ThreadPagination(
    val nextPage: Int = 2,
    val hasMore: Boolean = false,
    val isLoading: Boolean = false,
    val failed: Boolean = false
)
