/*
 * Stores and reads call history through SQLDelight queries, converting between domain records and
 * database rows. Reads return a flow that re-emits the mapped list whenever the table changes,
 * while writes suspend and run on the Default dispatcher. Every insert, single or batched, goes
 * through one private helper, so column order and boolean encoding live in one place.
 */
package com.cylerix.zendaza.data.local

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.cylerix.zendaza.data.local.db.CallHistoryQueries
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.domain.repository.CallHistoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * [CallHistoryRepository] backed by the SQLDelight [CallHistoryQueries]. Queries run on a
 * background dispatcher so the main thread stays free.
 */
class CallHistoryRepositoryImpl(database: ZendaZaDatabase) : CallHistoryRepository {

    private val queries = database.callHistoryQueries

    /**
     * Each emission re-runs selectAll and maps every row through toRecord, which also trims stored
     * numbers to their SIP user part.
     */
    override fun observeHistory(): Flow<List<CallRecord>> =
        queries.selectAll()
            .asFlow()
            .mapToList(Dispatchers.Default)
            .map { rows -> rows.map { it.toRecord() } }

    override suspend fun record(record: CallRecord) {
        withContext(Dispatchers.Default) { insert(record) }
    }

    override suspend fun delete(ids: List<Long>) {
        // An empty list returns early, without switching dispatchers or issuing a delete.
        if (ids.isEmpty()) return
        withContext(Dispatchers.Default) { queries.deleteByIds(ids) }
    }

    // One transaction means the restore lands whole or not at all.
    override suspend fun restore(records: List<CallRecord>) {
        if (records.isEmpty()) return
        withContext(Dispatchers.Default) {
            queries.transaction { records.forEach { insert(it) } }
        }
    }

    override suspend fun clear() {
        withContext(Dispatchers.Default) { queries.deleteAll() }
    }

    // Booleans are stored as 0/1 integers.
    private fun insert(record: CallRecord) {
        // Arguments must follow the insert query's column order, and the record's id is not
        // passed.
        queries.insert(
            record.remoteNumber,
            record.displayName,
            record.direction.name,
            if (record.isVideo) 1L else 0L,
            if (record.isMissed) 1L else 0L,
            if (record.declinedByDoNotDisturb) 1L else 0L,
            record.startedAtMillis,
            record.durationSeconds,
        )
    }
}
