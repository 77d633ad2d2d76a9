package com.cylerix.zendaza.presentation.features.newmessage

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.DraftVideoSource

/**
 * Sealed, so a when over intents can be exhaustive without an else branch.
 */
@MviIntent
sealed interface NewMessageIntent {
    data class Open(val entryId: Long) : NewMessageIntent

    /** The To field changed by hand. */
    data class SetTo(val value: String) : NewMessageIntent

    /** A contact was picked as the recipient. */
    data class PickContact(val contact: Contact) : NewMessageIntent

    /** Forgets the picked contact and puts nothing in its place. */
    data object RemoveRecipient : NewMessageIntent

    data class InputChanged(val text: String) : NewMessageIntent

    /**
     * Unlike PickedAttachments, this carries no owner or generation. Data class equality compares
     * ByteArray by identity, so equal bytes still give unequal intents.
     */
    data class AddAttachments(val images: List<ByteArray>) : NewMessageIntent

    /** Images picked for the given session owner and generation. */
    data class PickedAttachments(
        val images: List<ByteArray>,
        val owner: SessionOwner,
        val generation: Long,
    ) : NewMessageIntent

    /** A video picked for the given session owner and generation. */
    data class PickedVideo(
        val source: DraftVideoSource,
        val owner: SessionOwner,
        val generation: Long,
    ) : NewMessageIntent

    /** Picked media were refused. */
    data class AttachmentsRefused(val reason: MediaRejection) : NewMessageIntent

    /**
     * Holds only a position in the attachment list, not a handle to one attachment.
     */
    data class RemoveAttachment(val index: Int) : NewMessageIntent

    /** Sends the composed message. */
    data object Send : NewMessageIntent
}
