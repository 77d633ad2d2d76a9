/*
 * Forwards the repository's contact list stream unchanged, so callers observe contacts by invoking
 * the use case.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.repository.ContactRepository
import kotlinx.coroutines.flow.Flow

class ObserveContactsUseCase(private val repository: ContactRepository) {
    operator fun invoke(): Flow<List<Contact>> = repository.observeContacts()
}
