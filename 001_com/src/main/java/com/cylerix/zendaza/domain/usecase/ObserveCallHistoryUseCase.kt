/*
 * Passes the repository's call history stream through unchanged; each emission is a list of call
 * records.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.domain.repository.CallHistoryRepository
import kotlinx.coroutines.flow.Flow

class ObserveCallHistoryUseCase(
    private val repository: CallHistoryRepository
) {
    operator fun invoke(): Flow<List<CallRecord>> = repository.observeHistory()
}
