/*
 * Forwards call-history ids to CallHistoryRepository.delete.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.CallHistoryRepository

/** Deletes the given call-history records. */
class DeleteCallRecordsUseCase(private val repository: CallHistoryRepository) {
    suspend operator fun invoke(ids: List<Long>) {
        // The ids are passed on unchecked, even when the list is empty.
        repository.delete(ids)
    }
}
