package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.domain.model.DraftVideoSource

/** User inputs to one thread. */
@MviIntent
sealed interface MessageThreadIntent {
    /** The screen declares its target conversation. */
    data class SetConversation(val conversation: Conversation) : MessageThreadIntent
    /**
     * The composer text changed to [text].
     */
    data class InputChanged(val text: String) : MessageThreadIntent

    /** User picked images. */
    data class AddAttachments(val images: List<ByteArray>) : MessageThreadIntent

    /** Picker bytes arrived, stamped with the composer [key] they were picked for. */
    data class PickedAttachments(val images: List<ByteArray>, val key: ThreadDraftKey) :
        MessageThreadIntent

    /** User picked one video, stamped with the composer [key] it was picked for. */
    data class PickedVideo(val source: DraftVideoSource, val key: ThreadDraftKey) :
        MessageThreadIntent

    /** Picked media was refused for [reason]. */
    data class AttachmentsRefused(val reason: MediaRejection) : MessageThreadIntent

    /** Copies [image]. */
    data class CopyImage(val image: String) : MessageThreadIntent

    /** Requests playback of the video at [url]. */
    data class OpenVideo(val url: String) : MessageThreadIntent

    /** Reported when opening the video of [request] failed. */
    data class VideoOpenFailed(val request: MessageThreadEvent.PlayVideo) : MessageThreadIntent

    /** Removes the draft attachment at [index]. */
    data class RemoveAttachment(val index: Int) : MessageThreadIntent
    /**
     * Sends the current draft with its attachments.
     */
    data object Send : MessageThreadIntent

    /** Re-sends the failed attempt [partId] of the open thread. */
    data class Retry(val partId: String) : MessageThreadIntent

    /** The confirmation for retrying [partId] was accepted. */
    data class ConfirmUnconfirmedRetry(val partId: String) : MessageThreadIntent

    /** The retry confirmation was dismissed. */
    data object DismissUnconfirmedRetry : MessageThreadIntent

    /** Loads the next page. */
    data object LoadMore : MessageThreadIntent

    /** Retries [LoadMore] after its page failed. */
    data object RetryLoadMore : MessageThreadIntent
    /**
     * Closes the thread.
     */
    data object Close : MessageThreadIntent
}
