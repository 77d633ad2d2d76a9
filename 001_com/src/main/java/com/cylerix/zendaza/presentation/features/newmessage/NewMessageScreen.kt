/*
 * Shows the new-message composer for one entry. It asks the view model to open that entry and
 * renders the form from the view model's state. One-off view-model events become navigation to a
 * conversation or a snackbar message.
 */
package com.cylerix.zendaza.presentation.features.newmessage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.newmessage.components.NewMessageContent
import com.cylerix.zendaza.presentation.util.message
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.error_send_failed

@Composable
internal fun NewMessageScreen(
    entryId: Long,
    onCancel: () -> Unit,
    viewModel: NewMessageViewModel = koinViewModel(),
    onOpenConversation: (Conversation) -> Unit,
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    // Keyed on entryId, so Open is sent again when the destination changes, but not on
    // recomposition with the same id.
    LaunchedEffect(entryId) { viewModel.sendIntent(NewMessageIntent.Open(entryId)) }
    // The first frame (before the Open intent lands) renders a blank composer for this destination.
    val form = if (state.entryId == entryId) state else NewMessageState(entryId = entryId)
    val snackbar = rememberAppSnackbarState()
    // Resolved during composition because stringResource is composable and the collect lambda is
    // not. Refusal reasons are instead resolved with the suspending getString inside the
    // coroutine.
    val sendFailed = stringResource(Res.string.error_send_failed)
    // Keyed on the view model, so the event collector keeps running across recompositions and
    // entry changes. It restarts only if a different view model instance is passed in.
    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                is NewMessageEvent.Opened -> onOpenConversation(event.conversation)
                NewMessageEvent.SendFailed -> snackbar.show(sendFailed)
                is NewMessageEvent.AttachmentsRefused ->
                    snackbar.show(getString(event.reason.message()))
            }
        }
    }

    Box(Modifier.fillMaxSize()) {
        NewMessageContent(
            state = form,
            onIntent = viewModel::sendIntent,
            onCancel = onCancel,
            onPickAttachments = viewModel::attachmentReceiver,
            onPickVideo = viewModel::videoReceiver,
        )

        // Placed after the content in the Box, so the snackbar is drawn above it.
        AppSnackbarHost(state = snackbar, modifier = Modifier.align(Alignment.TopCenter))
    }
}
