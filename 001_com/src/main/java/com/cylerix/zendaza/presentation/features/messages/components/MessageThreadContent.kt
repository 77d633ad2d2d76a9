/*
 * Renders one conversation: a header with the peer name, the message list, an input bar, and on
 * demand an attachment sheet and an image preview dialog. Messages come oldest-first in state and
 * are shown in a reversed LazyColumn, so index 0 is the newest message at the bottom and older
 * pages load at the top through PaginationLoadEffect. Data comes only from MessageThreadState and
 * actions leave through callbacks; only the sheet flag, the open preview and the scroll state live
 * here.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.core.media.cameraSupported
import com.cylerix.zendaza.domain.model.DraftVideoSource
import com.cylerix.zendaza.presentation.components.ScreenHeader
import com.cylerix.zendaza.presentation.features.messages.MessageThreadState
import com.cylerix.zendaza.presentation.model.MessageImagePreview
import com.cylerix.zendaza.presentation.model.MessageVideoStates
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.util.rememberAttachmentPicker
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.thread_empty

/**
 * resolveMedia, videoStates and onOpenVideo are passed unchanged to both the list items and the
 * preview dialog.
 */
@Composable
fun MessageThreadContent(
    conversationId: String,
    peerName: String,
    state: MessageThreadState,
    onBack: () -> Unit,
    onInputChange: (String) -> Unit,
    onSend: () -> Unit,
    onPickAttachments: () -> ((List<ByteArray>) -> Unit),
    onPickVideo: () -> ((DraftVideoSource) -> Unit),
    onAttachmentsRefused: (MediaRejection) -> Unit,
    onCopyImage: (String) -> Unit,
    onRemoveAttachment: (Int) -> Unit,
    onRetry: (String) -> Unit,
    onLoadMore: () -> Unit,
    onRetryLoadMore: () -> Unit,
    resolveMedia: suspend (String) -> MessageMediaSource,
    videoStates: MessageVideoStates,
    onOpenVideo: (String) -> Unit,
) {
    // The picker's isBusy() result gates the attach button and feeds the input bar's attaching
    // flag below.
    val picker = rememberAttachmentPicker(
        onPickStarted = onPickAttachments,
        onVideoPickStarted = onPickVideo,
        onRefused = onAttachmentsRefused,
    )
    // Not keyed, so an open sheet stays open until one of its actions or a dismiss sets this back
    // to false.
    var attachmentSheet by remember { mutableStateOf(false) }
    // The open preview is dropped when the conversation or the preview generation changes.
    var preview by remember(conversationId, videoStates.previewGeneration) {
        mutableStateOf<MessageImagePreview?>(null)
    }
    val focusManager = LocalFocusManager.current
    // key(conversationId) discards the old scroll state on a conversation switch, so a new thread
    // opens at index 0; atBottom is rebuilt with it because it remembers on listState.
    val listState = key(conversationId) { rememberLazyListState() }
    val scope = rememberCoroutineScope()
    // reverseLayout: index 0 is the newest message at the bottom
    val atBottom = remember(listState) { derivedStateOf { listState.firstVisibleItemIndex == 0 } }

    // Requests more only while pages remain, none is loading and the last attempt did not fail;
    // after a failure, loading waits on the footer's retry.
    PaginationLoadEffect(
        listState = listState,
        itemCount = state.messages.size,
        enabled = state.hasMore && !state.isLoadingMore && !state.loadMoreFailed,
        ownerKey = conversationId,
        onLoadMore = onLoadMore,
    )
    // When a new message arrives, scroll to it if the user is at or near the bottom.
    val newestMessageId = state.messages.lastOrNull()?.id
    // Keyed on the newest message id, not the list size, so prepending an older page leaves the
    // position alone while a new arrival, the first load or a conversation switch re-runs it.
    LaunchedEffect(newestMessageId) {
        // At index 0 or 1 it animates down to the newest; at index 2 or above the user is reading
        // older messages and is left in place.
        if (state.messages.isEmpty() || listState.firstVisibleItemIndex > 1) {
            return@LaunchedEffect
        }
        listState.animateScrollToItem(0)
    }

    // Vertical safe-drawing insets keep the header and input bar clear of the system bars and the
    // keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Vertical)),
    ) {
        ScreenHeader(title = peerName, onBack = onBack)
        // Fills the height between header and input bar; a tap anywhere in it clears focus from
        // the text field.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) },
        ) {
            // With no messages the placeholder replaces the list, so neither the scroll button nor
            // the pagination footer appears.
            if (state.messages.isEmpty()) {
                Text(
                    text = stringResource(Res.string.thread_empty),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.align(Alignment.Center),
                )
            } else {
                // asReversed gives a reversed view, and keying items by message id keeps each
                // item's state when older pages are added.
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    reverseLayout = true,
                    contentPadding = PaddingValues(Dimens.spaceL),
                    verticalArrangement = Arrangement.spacedBy(Dimens.spaceM),
                ) {
                    // Newest first, so that under reverseLayout it sits at the bottom.
                    items(state.messages.asReversed(), key = { it.id }) { message ->
                        MessageThreadItem(
                            message = message,
                            onImageLongPress = { preview = it },
                            resolveMedia = resolveMedia,
                            videoStates = videoStates,
                            onOpenVideo = onOpenVideo,
                            onRetry = onRetry,
                        )
                    }
                    // Added last, so under reverseLayout it sits at the top above the oldest
                    // message; it shows while loading or after a failure.
                    if (state.isLoadingMore || state.loadMoreFailed) {
                        item(key = "message-pagination") {
                            PaginationFooter(
                                isLoading = state.isLoadingMore,
                                failed = state.loadMoreFailed,
                                onRetry = onRetryLoadMore,
                            )
                        }
                    }
                }
                // Shown whenever the newest message is not the first visible item; the click
                // scrolls in a coroutine from the composition scope.
                if (!atBottom.value) {
                    ScrollToNewestButton(
                        onClick = { scope.launch { listState.animateScrollToItem(0) } },
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(Dimens.spaceL),
                    )
                }
            }
        }

        // Attach taps are ignored while the picker is busy, and the bar shows as attaching if
        // either the picker or the state reports work; pasted images go through the same picker.
        ThreadInputBar(
            value = state.input,
            onValueChange = onInputChange,
            onSend = onSend,
            onAttach = { if (!picker.isBusy()) attachmentSheet = true },
            attachments = state.pendingAttachments,
            onRemoveAttachment = onRemoveAttachment,
            isSubmitting = state.isSubmitting,
            isAttaching = picker.isBusy() || state.isAttaching,
            onPasteImage = picker::pasteFromClipboard,
        )
    }

    // Each choice closes the sheet before starting its picker.
    if (attachmentSheet) {
        AttachmentSheet(
            onGallery = {
                attachmentSheet = false
                picker.pickMultipleFromGallery()
            },
            onVideo = {
                attachmentSheet = false
                picker.pickVideo()
            },
            onCamera = {
                attachmentSheet = false
                picker.capturePhoto()
            },
            cameraSupported = cameraSupported,
            onDismiss = { attachmentSheet = false },
        )
    }

    // Open while preview holds an image set by a long press in the list; dismissing it, switching
    // conversation or a new preview generation clears it.
    preview?.let { current ->
        ImagePreviewDialog(
            preview = current,
            onDismiss = { preview = null },
            resolveMedia = resolveMedia,
            videoStates = videoStates,
            onOpenVideo = onOpenVideo,
            onCopy = onCopyImage,
        )
    }
}
