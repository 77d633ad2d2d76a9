package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.contacts.normalizedNumber
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.repository.ContactRepository
import kotlinx.coroutines.flow.first

/**
 * Imports the phone's contacts: only numbers not already present (matched on
 * their normalized form) are added. Returns the first failure, if any —
 * successfully added contacts are never rolled back.
 */
class ImportDeviceContactsUseCase(private val repository: ContactRepository) {
    suspend operator fun invoke(deviceContacts: List<Contact>): Result<Unit> {
        if (deviceContacts.isEmpty()) return Result.success(Unit)

        // One snapshot of stored contacts; contacts added during this import are not reflected in
        // it.
        val existingNumbers = repository.observeContacts().first()
            .map { it.number.normalizedNumber() }
            .toSet()
        // Among entries whose normalized numbers match, the first in list order is kept.
        val newContacts = deviceContacts
            .filter { it.number.isNotBlank() }
            .distinctBy { it.number.normalizedNumber() }
            .filter { it.number.normalizedNumber() !in existingNumbers }

        // Every add is attempted, even after an earlier one fails.
        val failures = newContacts.mapNotNull { repository.add(it).exceptionOrNull() }
        return failures.firstOrNull()?.let { Result.failure(it) } ?: Result.success(Unit)
    }
}
