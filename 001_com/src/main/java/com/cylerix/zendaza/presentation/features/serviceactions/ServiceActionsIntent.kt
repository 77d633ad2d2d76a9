/*
 * Requests the service-actions feature accepts as MVI intents: placing a voice or video call,
 * opening a conversation with a peer, and restoring a contact.
 */
package com.cylerix.zendaza.presentation.features.serviceactions

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.domain.model.Contact

@MviIntent
sealed interface ServiceActionsIntent {
    data class Call(val number: String, val withVideo: Boolean) : ServiceActionsIntent

    data class OpenConversation(
        val peerName: String,
        val peerNumber: String,
    ) : ServiceActionsIntent

    data class RestoreContact(val contact: Contact) : ServiceActionsIntent
}
