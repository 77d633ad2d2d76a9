package com.cylerix.zendaza.presentation.features.messages.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cylerix.zendaza.core.media.MessageMediaSource
import com.cylerix.zendaza.domain.model.Message
import com.cylerix.zendaza.presentation.model.MessageImagePreview
import com.cylerix.zendaza.presentation.model.MessageVideoStates
import com.cylerix.zendaza.presentation.theme.Dimens

/**
 * One row of the thread: the message bubble with its delivery status below it, on the sender's
 * side. Opening an image hands the message's images and the opened index to [onImageLongPress].
 */
@Composable
fun MessageThreadItem(
    message: Message,
    onImageLongPress: (MessageImagePreview) -> Unit,
    resolveMedia: suspend (String) -> MessageMediaSource,
    videoStates: MessageVideoStates,
    onOpenVideo: (String) -> Unit,
    onRetry: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceXxs),
        horizontalAlignment = if (message.isOutgoing) Alignment.End else Alignment.Start,
    ) {
        MessageBubble(
            message = message,
            onImageClick = { index -> onImageLongPress(MessageImagePreview(message.images, index)) },
            resolveMedia = resolveMedia,
            videoStates = videoStates,
            onOpenVideo = onOpenVideo,
        )
        MessageDeliveryStatus(message = message, onRetry = onRetry)
    }
}
