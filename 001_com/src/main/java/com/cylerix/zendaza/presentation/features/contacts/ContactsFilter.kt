package com.cylerix.zendaza.presentation.features.contacts

import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.DirectoryExtension

/** Contacts whose name or number contains [query], ignoring case; a blank query keeps them all. */
internal fun filteredContacts(contacts: List<Contact>, query: String): List<Contact> {
    val needle = query.trim()
    if (needle.isEmpty()) return contacts
    return contacts.filter { it.name.contains(needle, ignoreCase = true) || it.number.contains(needle) }
}

/** Extensions whose name or number contains [query], ignoring case; a blank query keeps them all. */
internal fun filteredExtensions(extensions: List<DirectoryExtension>, query: String): List<DirectoryExtension> {
    val needle = query.trim()
    if (needle.isEmpty()) return extensions
    return extensions.filter { it.name.contains(needle, ignoreCase = true) || it.extension.contains(needle) }
}
