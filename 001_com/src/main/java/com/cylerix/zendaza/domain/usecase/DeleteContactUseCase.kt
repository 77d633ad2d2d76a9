/*
 * Forwards a contact id to ContactRepository.delete.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.repository.ContactRepository

/** Deletes a contact. */
class DeleteContactUseCase(
    private val repository: ContactRepository,
) {
    /**
     * The id is not checked, and delete's result is returned.
     */
    suspend operator fun invoke(id: String) = repository.delete(id)
}
