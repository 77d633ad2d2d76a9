/*
 * User actions for the contacts feature, marked @MviIntent: tab and query changes, audio or video
 * calls by number, extension refresh, and import.
 */
package com.cylerix.zendaza.presentation.features.contacts

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.domain.model.Contact

@MviIntent
sealed interface ContactsIntent {
    data class SelectTab(val tab: ContactsTab) : ContactsIntent
    data class SetQuery(val value: String) : ContactsIntent
    data class Call(val number: String) : ContactsIntent
    data class Video(val number: String) : ContactsIntent
    data object RefreshExtensions : ContactsIntent
    /**
     * Carries the Contact list to import.
     */
    data class ImportDeviceContacts(val contacts: List<Contact>) : ContactsIntent
}
