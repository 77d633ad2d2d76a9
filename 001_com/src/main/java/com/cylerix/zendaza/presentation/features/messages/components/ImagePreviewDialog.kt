/*
 * Shows a full-screen dialog that pages horizontally through one message's images, starting at the
 * page the preview asks for. The pager state is the single source of the current position: arrow
 * keys, the bottom controls and the copy action all read `pagerState.currentPage` and move through
 * `goTo`. A backdrop tap, the close button, a platform dismiss request and the copy action all end
 * in `onDismiss`. The media resolver, video states and video callback are handed unchanged to each
 * page.
 */
package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.presentation.model.MessageImagePreview
import com.cylerix.zendaza.presentation.model.MessageVideoStates
import com.cylerix.zendaza.presentation.theme.Palette

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_close
import zendaza.shared.generated.resources.action_copy_image
import zendaza.shared.generated.resources.close
import zendaza.shared.generated.resources.copy

@Composable
fun ImagePreviewDialog(
    preview: MessageImagePreview,
    onDismiss: () -> Unit,
    resolveMedia: suspend (String) -> MessageMediaSource,
    videoStates: MessageVideoStates,
    onOpenVideo: (String) -> Unit,
    onCopy: (String) -> Unit = {},
) {
    val images = preview.images
    // With no images the function returns before any state is remembered, so no dialog is shown at
    // all.
    if (images.isEmpty()) return

    // `coerceIn` clamps a stale or bad index. For example, index 5 with 3 images opens page 2, and
    // -1 opens page 0.
    val pagerState = rememberPagerState(
        initialPage = preview.index.coerceIn(images.indices),
        pageCount = { images.size },
    )
    val closeLabel = stringResource(Res.string.action_close)
    val copyLabel = stringResource(Res.string.action_copy_image)
    val scope = rememberCoroutineScope()

    // Focus the dialog itself (not a child) so its onPreviewKeyEvent receives key events,
    // which drive left/right-arrow navigation between the images of the same message.
    val focusRequester = remember { FocusRequester() }
    // Runs once because the key is `Unit`. Any exception from `requestFocus` is discarded, which
    // leaves the dialog unfocused and arrow navigation inactive instead of crashing.
    LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }

    // Targets outside the list are ignored, so Left on page 0 or Right on the last page does
    // nothing. The scroll animates in the composition-bound scope.
    fun goTo(page: Int) {
        if (page in images.indices) scope.launch { pagerState.animateScrollToPage(page) }
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Palette.previewBackdrop)
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) {
                        // Only key-down is handled. Key-up and repeat-type events pass through
                        // unconsumed, so one press moves exactly one page.
                        return@onPreviewKeyEvent false
                    }
                    when (event.key) {
                        // Arrow keys are reported as consumed even at either end of the list,
                        // where `goTo` ignores the move.
                        Key.DirectionLeft -> { goTo(pagerState.currentPage - 1); true }
                        Key.DirectionRight -> { goTo(pagerState.currentPage + 1); true }
                        else -> false
                    }
                }
                .focusRequester(focusRequester)
                .focusable()
                .pointerInput(Unit) {
                    // A tap anywhere on the backdrop closes the preview.
                    detectTapGestures(onTap = { onDismiss() })
                },
            contentAlignment = Alignment.Center,
        ) {
            // Main content pager
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                ImagePreviewPage(
                    image = images[page],
                    resolveMedia = resolveMedia,
                    videoStates = videoStates,
                    onOpenVideo = onOpenVideo,
                )
            }

            // Top bar overlay
            ImagePreviewAction(
                icon = Res.drawable.close,
                contentDescription = closeLabel,
                alignment = Alignment.TopStart,
                onClick = onDismiss
            )
            // The shown image is read before `onDismiss`, while the pager is still live, and only
            // then passed to `onCopy`.
            ImagePreviewAction(
                icon = Res.drawable.copy,
                contentDescription = copyLabel,
                alignment = Alignment.TopEnd,
                onClick = {
                    val shown = images[pagerState.currentPage]
                    onDismiss()
                    onCopy(shown)
                }
            )

            // Bottom controls overlay
            if (images.size > 1) {
                // Shown only when there is more than one image. `current` is 1-based, so page 0 of
                // 3 images displays as 1 of 3.
                ImagePreviewControls(
                    current = pagerState.currentPage + 1,
                    total = images.size,
                    onPrevious = { goTo(pagerState.currentPage - 1) },
                    onNext = { goTo(pagerState.currentPage + 1) }
                )
            }
        }
    }
}
