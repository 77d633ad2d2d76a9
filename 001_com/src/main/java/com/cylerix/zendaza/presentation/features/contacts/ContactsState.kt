package com.cylerix.zendaza.presentation.features.contacts

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.DirectoryExtension

/** Complete state shared by the contacts and extension directory tabs. */
@MviState
data class ContactsState(
    val contacts: List<Contact> = emptyList(),
    val extensions: List<DirectoryExtension> = emptyList(),
    val extensionsLoadState: ExtensionsLoadState = ExtensionsLoadState.Loading,
    val tab: ContactsTab = ContactsTab.CONTACTS,
    val query: String = "",
)
