package com.cylerix.zendaza.presentation.features.newmessage

import com.cylerix.zendaza.core.architecture.MviEvent
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.domain.model.Conversation

/**
 * Sealed, so a when over these events must name all three cases or add an else branch.
 */
@MviEvent
sealed interface NewMessageEvent {
    /** The screen was opened for the given conversation. */
    data class Opened(val conversation: Conversation) : NewMessageEvent

    /** The composed message could not be sent. */
    data object SendFailed : NewMessageEvent

    /** Picked media were refused. */
    data class AttachmentsRefused(val reason: MediaRejection) : NewMessageEvent
}
