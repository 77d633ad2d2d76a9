/*
 * Shows one conversation thread: view-model state is drawn by MessageThreadContent, and each user
 * action goes back to the view model as an intent. One launched effect binds the conversation to
 * the view model. Another collects one-shot events and turns them into snackbars, video launches
 * or clipboard writes. A disposable effect sends Close when the screen leaves composition, and an
 * unconfirmed retry in state adds a dialog.
 */
package com.cylerix.zendaza.presentation.features.messages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

import com.cylerix.zendaza.core.media.rememberClipboardImageWriter
import com.cylerix.zendaza.core.media.rememberVideoOpener
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.messages.components.MessageThreadContent
import com.cylerix.zendaza.presentation.features.messages.components.UnconfirmedRetryDialog
import com.cylerix.zendaza.presentation.util.message

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.error_send_failed
import zendaza.shared.generated.resources.image_copied
import zendaza.shared.generated.resources.image_copy_failed

/**
 * Full-screen conversation. Adapts [MessageThreadState] into
 * [MessageThreadContent]. One-shot events are consumed off
 * [MessageThreadViewModel.viewEvents]: they show snackbars in an
 * [AppSnackbarHost], open videos or copy images to the clipboard.
 */
@Composable
fun MessageThreadScreen(
    conversation: Conversation,
    onBack: () -> Unit,
    viewModel: MessageThreadViewModel = koinViewModel(),
) {
    // Collection follows the lifecycle, so state updates stop reaching this screen while it is in
    // the background.
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val snackbars = rememberAppSnackbarState()
    val copyImage = rememberClipboardImageWriter()
    // This is resolved during composition because stringResource is composable and cannot be
    // called inside the event collector. The other snackbar texts use the suspending getString
    // there instead.
    val sendFailed = stringResource(Res.string.error_send_failed)

    // Keyed on the conversation id, so SetConversation is sent again only when a different
    // conversation is shown, not on each recomposition.
    LaunchedEffect(conversation.id) {
        viewModel.sendIntent(MessageThreadIntent.SetConversation(conversation))
    }

    val openVideo = rememberVideoOpener()

    // A change of view model or conversation id cancels this collector and starts a new one. The
    // new collector captures the current id for the canPlayVideo check.
    LaunchedEffect(viewModel, conversation.id) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                MessageThreadEvent.SendFailed -> snackbars.show(sendFailed)
                is MessageThreadEvent.AttachmentsRefused ->
                    snackbars.show(getString(event.reason.message()))
                is MessageThreadEvent.PlayVideo -> {
                    // Ignore events the view model no longer accepts for this thread.
                    if (!viewModel.canPlayVideo(event, conversation.id)) return@collect
                    // Report a failed open back to the view model.
                    if (!openVideo(event.source, event.playback)) {
                        viewModel.sendIntent(MessageThreadIntent.VideoOpenFailed(event))
                    }
                }
                is MessageThreadEvent.CopyImageBytes -> {
                    // Null bytes skip the clipboard writer and count as a failed copy, so the
                    // failure snackbar is shown.
                    val copied = event.bytes?.let { copyImage(it) } ?: false
                    snackbars.show(
                        getString(
                            if (copied) Res.string.image_copied else Res.string.image_copy_failed,
                        ),
                    )
                }
            }
        }
    }

    // Tells the view model the thread is closed whenever this screen leaves
    // composition, however it was dismissed.
    DisposableEffect(Unit) {
        // Keyed on Unit, this runs only once, when the screen leaves composition. Switching
        // conversation while the screen stays shown does not send Close.
        onDispose { viewModel.sendIntent(MessageThreadIntent.Close) }
    }

    // The Box lets the snackbar host draw over the thread content, pinned to the top centre.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Attachment and video pickers and media resolution are wired to view model members
        // directly. Every other action is wrapped in an intent.
        MessageThreadContent(
            conversationId = conversation.id,
            peerName = conversation.peerName,
            state = state,
            onBack = onBack,
            onInputChange = { viewModel.sendIntent(MessageThreadIntent.InputChanged(it)) },
            onSend = { viewModel.sendIntent(MessageThreadIntent.Send) },
            onPickAttachments = viewModel::attachmentReceiver,
            onPickVideo = viewModel::videoReceiver,
            onAttachmentsRefused = { viewModel.sendIntent(MessageThreadIntent.AttachmentsRefused(it)) },
            onCopyImage = { viewModel.sendIntent(MessageThreadIntent.CopyImage(it)) },
            onRemoveAttachment = { viewModel.sendIntent(MessageThreadIntent.RemoveAttachment(it)) },
            onRetry = { viewModel.sendIntent(MessageThreadIntent.Retry(it)) },
            onLoadMore = { viewModel.sendIntent(MessageThreadIntent.LoadMore) },
            onRetryLoadMore = { viewModel.sendIntent(MessageThreadIntent.RetryLoadMore) },
            resolveMedia = viewModel::resolveMedia,
            videoStates = state.videos,
            onOpenVideo = { viewModel.sendIntent(MessageThreadIntent.OpenVideo(it)) },
        )
        AppSnackbarHost(
            state = snackbars,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }

    // The dialog shows for as long as state holds an id, since its callbacks only send intents.
    // The captured id ties the confirmation to the message the dialog was shown for.
    state.unconfirmedRetryId?.let { id ->
        UnconfirmedRetryDialog(
            onConfirm = { viewModel.sendIntent(MessageThreadIntent.ConfirmUnconfirmedRetry(id)) },
            onDismiss = { viewModel.sendIntent(MessageThreadIntent.DismissUnconfirmedRetry) },
        )
    }
}
