/*
 * Holds the immutable state of the new-message screen: recipient text, an optional picked contact,
 * the message input, draft attachments, available contacts, and flags for submitting and
 * attaching.
 */
package com.cylerix.zendaza.presentation.features.newmessage

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.DraftAttachment

@MviState
data class NewMessageState(
    val entryId: Long? = null,
    val to: String = "",
    val pickedContact: Contact? = null,
    val input: String = "",
    val attachments: List<DraftAttachment> = emptyList(),
    val contacts: List<Contact> = emptyList(),
    val isSubmitting: Boolean = false,
    val isAttaching: Boolean = false,
)
