package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.domain.model.DraftAttachment
import com.cylerix.zendaza.domain.model.DraftAttachmentKind
import com.cylerix.zendaza.domain.model.MessagePreviewKind

/** Превью по последнему сообщению с сервера: пустой текст считается вложением. */
fun serverPreview(lastMessage: String): ConversationPreview =
    if (lastMessage.isEmpty()) ConversationPreview("", MessagePreviewKind.Attachment)
    else ConversationPreview(lastMessage, MessagePreviewKind.Text)

/**
 * Превью исходящего сообщения: текст, если он есть; иначе фото или видео, если все вложения
 * одного вида; иначе общее вложение.
 */
fun outgoingPreview(text: String, attachments: List<DraftAttachment>): ConversationPreview =
    when {
        // Text wins even when attachments are present.
        text.isNotEmpty() -> ConversationPreview(text, MessagePreviewKind.Text)
        // all() is true on an empty list, so without isNotEmpty an empty draft would show Photo.
        attachments.isNotEmpty() && attachments.all { it.kind == DraftAttachmentKind.Image } ->
            ConversationPreview("", MessagePreviewKind.Photo)
        attachments.isNotEmpty() && attachments.all { it.kind == DraftAttachmentKind.Video } ->
            ConversationPreview("", MessagePreviewKind.Video)
        else -> ConversationPreview("", MessagePreviewKind.Attachment)
    }

/**
 * Null or unknown names fall back to Text instead of throwing, as valueOf would.
 */
fun storedPreviewKind(value: String?): MessagePreviewKind =
    MessagePreviewKind.entries.find { it.name == value } ?: MessagePreviewKind.Text
