/*
 * Forwards a contact to ContactRepository.add through an invoke operator.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.repository.ContactRepository

/** Adds a contact. */
class AddContactUseCase(
    private val repository: ContactRepository,
) {
    /**
     * The return type is inferred from add and passed back unchanged.
     */
    suspend operator fun invoke(contact: Contact) = repository.add(contact)
}
