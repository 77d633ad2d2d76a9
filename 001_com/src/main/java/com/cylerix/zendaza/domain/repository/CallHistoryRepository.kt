/*
 * Keeps call history as an observed list, added to one record at a time, and edited by id
 * deletion, bulk restore or full clear.
 */
package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.CallRecord
import kotlinx.coroutines.flow.Flow

interface CallHistoryRepository {
    fun observeHistory(): Flow<List<CallRecord>>
    suspend fun record(record: CallRecord)
    /** Removes [ids] from history. */
    suspend fun delete(ids: List<Long>)
    suspend fun restore(records: List<CallRecord>)
    suspend fun clear()
}
