/*
 * Pairs a thread context with its page-load result; either may be null.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.domain.repository.PageLoad

data class ThreadRefresh(
    val thread: ActiveThreadContext?,
    val result: Result<PageLoad>?
)
