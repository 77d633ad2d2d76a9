/*
 * Checks that the contact and directory filters match a query against the number as well as the
 * name.
 */
package com.cylerix.zendaza.presentation.features.contacts

import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.DirectoryExtension
import kotlin.test.Test
import kotlin.test.assertEquals

class ContactsFilterTest {
    @Test
    fun contactsAndExtensionsAlsoMatchTheirNumber() {
        val ann = Contact(id = "1", name = "Ann Lee", number = "+1 555 0100")
        val bob = Contact(id = "2", name = "Bob", number = "0200")
        // "020" occurs in Bob's number 0200 but not in Ann's number or in either name, so only Bob
        // is kept.
        assertEquals(listOf(bob), filteredContacts(listOf(ann, bob), "020"))

        val alice = DirectoryExtension(extension = "1001", name = "Alice")
        val carol = DirectoryExtension(extension = "1003", name = "Carol")
        // A full extension query keeps only that extension, not 1003, which differs only in its
        // last digit.
        assertEquals(listOf(alice), filteredExtensions(listOf(alice, carol), "1001"))
    }
}
