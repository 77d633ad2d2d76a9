/*
 * Stores contacts as an observable list; add and delete report failure via Result, while clearAll
 * returns nothing.
 */
package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.Contact
import kotlinx.coroutines.flow.Flow

interface ContactRepository {
    fun observeContacts(): Flow<List<Contact>>
    suspend fun add(contact: Contact): Result<Unit>
    suspend fun delete(id: String): Result<Unit>
    suspend fun clearAll()
}
