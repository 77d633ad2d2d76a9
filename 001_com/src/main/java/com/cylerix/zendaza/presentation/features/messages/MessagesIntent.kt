/*
 * Defines the three intents the Messages screen accepts: Retry, LoadMore and RetryLoadMore.
 */
package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface MessagesIntent {
    data object Retry : MessagesIntent
    data object LoadMore : MessagesIntent
    data object RetryLoadMore : MessagesIntent
}
