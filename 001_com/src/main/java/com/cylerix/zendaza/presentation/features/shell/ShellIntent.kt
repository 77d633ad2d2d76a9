/*
 * Lists every action the shell accepts: selecting a tab, opening threads, new messages, call
 * details, contacts, the profile or settings, closing one or all routes, acknowledging a
 * conversation-open request and retrying registration. Being sealed, it lets a when over it be
 * exhaustive without an else branch.
 */
package com.cylerix.zendaza.presentation.features.shell

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.Conversation
import com.cylerix.zendaza.presentation.navigation.Destination

@MviIntent
sealed interface ShellIntent {
    data class SelectTab(val tab: Destination) : ShellIntent
    data class RecentsDisplayed(val latestCallId: Long) : ShellIntent
    data class ShowThread(val conversation: Conversation) : ShellIntent
    data object OpenNewMessage : ShellIntent
    data class OpenCallDetail(val number: String) : ShellIntent
    data class OpenContact(val contact: Contact) : ShellIntent
    /**
     * The number defaults to empty, so a new contact can be opened without one given.
     */
    data class OpenNewContact(val number: String = "") : ShellIntent
    data class OpenEditContact(val contactId: String) : ShellIntent
    data object OpenEditProfile : ShellIntent
    data object OpenSettings : ShellIntent
    data object CloseRoute : ShellIntent
    data object CloseAllRoutes : ShellIntent
    data class ConversationOpenConsumed(val requestId: Long) : ShellIntent
    data object RetryRegistration : ShellIntent
}
