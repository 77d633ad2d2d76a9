/*
 * Passes a list of call records straight to the history repository's restore, with no filtering or
 * checks here.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.domain.repository.CallHistoryRepository

class RestoreCallRecordsUseCase internal constructor(
    private val repository: CallHistoryRepository,
) {
    suspend operator fun invoke(records: List<CallRecord>) {
        repository.restore(records)
    }
}
