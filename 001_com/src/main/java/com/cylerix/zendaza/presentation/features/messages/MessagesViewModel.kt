package com.cylerix.zendaza.presentation.features.messages

import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.model.Conversation

/**
 * Overlays the device address book onto conversations. A contact may be stored
 * under a differently formatted number (e.g. "555-010-0199" vs "+15550100199"),
 * so numbers are compared by their trailing 10 digits.
 */
internal fun List<Conversation>.withContactNames(contacts: List<Contact>): List<Conversation> {
    if (contacts.isEmpty()) return this
    // If two contacts share a tail, the later one in the list wins.
    val nameByNumber = contacts.associate { it.number.digitsTail() to it.name }
    return map { conversation ->
        val name = nameByNumber[conversation.peerNumber.digitsTail()]
        if (name != null && name != conversation.peerName) {
            conversation.copy(peerName = name)
        } else {
            conversation
        }
    }
}

/**
 * E.g. "+15550100199" gives "5550100199"; numbers under ten digits are kept whole.
 */
private fun String.digitsTail() = filter { it.isDigit() }.takeLast(10)
