/*
 * Collects the view model's state with lifecycle awareness and hands it to MessagesContent. Retry
 * and paging callbacks become MessagesIntents sent to the view model, while opening a thread and
 * starting a new message go to the caller.
 */
package com.cylerix.zendaza.presentation.features.messages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.presentation.features.messages.components.MessagesContent
import org.koin.compose.viewmodel.koinViewModel

/** Route entry for the Messages tab: wires the view model to [MessagesContent]. */
@Composable
fun MessagesScreen(
    onOpenThread: (Conversation) -> Unit,
    onNewMessage: () -> Unit = {},
    viewModel: MessagesViewModel = koinViewModel(),
) {
    // Collection pauses below the started state, which lets the view model's WhileSubscribed
    // sharing stop its polling.
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    MessagesContent(
        state = state,
        onOpenThread = onOpenThread,
        onNewMessage = onNewMessage,
        onRetry = { viewModel.sendIntent(MessagesIntent.Retry) },
        onLoadMore = { viewModel.sendIntent(MessagesIntent.LoadMore) },
        onRetryLoadMore = { viewModel.sendIntent(MessagesIntent.RetryLoadMore) },
    )
}
