/*
 * Stores contacts in the local SQLDelight database and exposes them as domain Contact objects.
 * Reads come from selectAll as a Flow that emits a fresh list whenever the query is re-run after
 * the table changes, with rows converted on Dispatchers.Default. Writes run on the same
 * dispatcher, and add and delete report their outcome through apiResult.
 */
package com.cylerix.zendaza.data.local

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.cylerix.zendaza.data.local.db.ContactQueries
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.data.remote.apiResult
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.repository.ContactRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ContactRepositoryImpl(
    private val database: ZendaZaDatabase,
) : ContactRepository {

    internal val queries: ContactQueries = database.contactQueries

    override fun observeContacts(): Flow<List<Contact>> =
        queries.selectAll()
            .asFlow()
            .mapToList(Dispatchers.Default)
            .map { rows ->
                rows.map { row ->
                    Contact(
                        row.id,
                        row.name,
                        row.number,
                        row.email,
                        row.company,
                        row.address,
                        row.avatar,
                    )
                }
            }

    override suspend fun add(contact: Contact): Result<Unit> = apiResult {
        withContext(Dispatchers.Default) {
            queries.upsert(
                id = contact.id,
                name = contact.name,
                number = contact.number,
                email = contact.email,
                company = contact.company,
                address = contact.address,
                avatar = contact.avatar,
            )
        }
    }

    override suspend fun delete(id: String): Result<Unit> = apiResult {
        withContext(Dispatchers.Default) { queries.deleteById(id) }
    }

    override suspend fun clearAll() {
        // NonCancellable lets the delete finish even if the caller is cancelled partway through;
        // unlike add and delete, no Result wraps it, so any failure reaches the caller.
        withContext(NonCancellable + Dispatchers.Default) { queries.deleteAll() }
    }
}
