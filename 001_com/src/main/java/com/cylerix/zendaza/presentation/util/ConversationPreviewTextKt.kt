package com.cylerix.zendaza.presentation.util

import androidx.compose.runtime.Composable
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.model.MessagePreviewKind
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.conversation_preview_attachment
import zendaza.shared.generated.resources.conversation_preview_photo
import zendaza.shared.generated.resources.conversation_preview_video

/**
 * Maps a chat preview's fixed kind to its localized media label.
 *
 * [MessagePreviewKind.Text] has no label of its own — its preview is the
 * message text and renders verbatim.
 */
internal fun MessagePreviewKind.label(): StringResource? = when (this) {
    // Null tells conversationPreviewText to show lastMessage verbatim. Mapping Text to a resource
    // would replace every text preview with fixed copy.
    MessagePreviewKind.Text -> null
    // Media kinds show only a localized label, so any text stored with a photo, video or
    // attachment preview is not displayed.
    MessagePreviewKind.Photo -> Res.string.conversation_preview_photo
    MessagePreviewKind.Video -> Res.string.conversation_preview_video
    MessagePreviewKind.Attachment -> Res.string.conversation_preview_attachment
}

/**
 * The text a conversation row presents for its last activity: the localized
 * label for photo/video/attachment previews, or [Conversation.lastMessage]
 * for text.
 */
@Composable
fun conversationPreviewText(conversation: Conversation): String =
    conversation.lastMessageKind.label()?.let { stringResource(it) } ?: conversation.lastMessage
