package com.cylerix.zendaza.core.contacts

import com.cylerix.zendaza.domain.model.Contact

/**
 * Platform contact source. When isSupported is false, read yields no contacts.
 */
interface DeviceContactsImport {
    val isSupported: Boolean
    val requiresInAppSelection: Boolean
    suspend fun read(): List<Contact>
}

/** The number's digits alone, so the same number written with spaces, dashes or a plus matches. */
fun String.normalizedNumber(): String = filter(Char::isDigit)
