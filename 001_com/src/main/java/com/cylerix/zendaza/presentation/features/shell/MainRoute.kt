/*
 * Defines the closed set of destinations the shell can show, each carrying the data its screen
 * needs.
 */
package com.cylerix.zendaza.presentation.features.shell

import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.Conversation

sealed interface MainRoute {
    data object Settings : MainRoute
    data class Thread(val conversation: Conversation) : MainRoute
    data class NewMessage(val entryId: Long) : MainRoute
    data class CallDetail(val number: String) : MainRoute
    data class ViewContact(val contact: Contact) : MainRoute
    /**
     * The number defaults to empty, so a new contact can be opened without one.
     */
    data class NewContact(val entryId: Long, val number: String = "") : MainRoute
    data class EditContact(val contactId: String, val entryId: Long) : MainRoute
    data class EditProfile(val entryId: Long) : MainRoute
}
