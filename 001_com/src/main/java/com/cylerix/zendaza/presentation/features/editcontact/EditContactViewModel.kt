/*
 * Drives an edit-contact form: processIntent either patches one state field or launches a load or
 * save in viewModelScope. Open must come first, since it sets entryId and contactId, and save
 * returns early while entryId is null or contactId is blank. Both coroutines recheck entryId after
 * suspending, so a result for an earlier entry never reaches a newer one's state.
 */
package com.cylerix.zendaza.presentation.features.editcontact

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.usecase.AddContactUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class EditContactViewModel(
    private val observeContacts: ObserveContactsUseCase,
    private val addContact: AddContactUseCase,
) : BaseViewModel<EditContactState, EditContactIntent, EditContactEvent>(EditContactState()) {

    override fun processIntent(intent: EditContactIntent) {
        when (intent) {
            is EditContactIntent.Open -> open(intent.entryId, intent.contactId)
            is EditContactIntent.SetFirstName -> updateViewState { copy(firstName = intent.value) }
            is EditContactIntent.SetLastName -> updateViewState { copy(lastName = intent.value) }
            is EditContactIntent.SetPhone -> updateViewState { copy(phone = intent.value) }
            is EditContactIntent.SetEmail -> updateViewState { copy(email = intent.value) }
            is EditContactIntent.SetCompany -> updateViewState { copy(company = intent.value) }
            is EditContactIntent.SetAddress -> updateViewState { copy(address = intent.value) }
            is EditContactIntent.SetAvatar -> updateViewState { copy(avatar = intent.base64) }
            // An empty avatar is what save later turns into a null avatar.
            EditContactIntent.RemoveAvatar -> updateViewState { copy(avatar = "") }
            EditContactIntent.Save -> save()
        }
    }

    private fun open(entryId: Long, contactId: String) {
        // Reopening the same entry returns early, so edits already typed are kept instead of being
        // overwritten by a reload.
        if (viewState.value.entryId == entryId) return
        // Builds a fresh state instead of copying, so fields from a previously opened entry are
        // cleared before loading.
        updateViewState { EditContactState(entryId = entryId, contactId = contactId) }
        viewModelScope.launch {
            // Reads only the first emission of the contacts flow; if no contact has this id, the
            // form stays blank.
            val contact = observeContacts().first().firstOrNull { it.id == contactId } ?: return@launch
            // Drop the result if another entry was opened meanwhile
            if (viewState.value.entryId != entryId) return@launch
            updateViewState {
                copy(
                    firstName = contact.name.substringBefore(' ').trim(),
                    lastName = contact.name.substringAfter(' ', "").trim(),
                    phone = contact.number,
                    email = contact.email.orEmpty(),
                    company = contact.company.orEmpty(),
                    address = contact.address.orEmpty(),
                    avatar = contact.avatar.orEmpty(),
                )
            }
        }
    }

    private fun save() {
        val snapshot = viewState.value
        val entryId = snapshot.entryId ?: return
        // Returns without changing state, so a rejected save sends no event.
        if (!snapshot.canSave || snapshot.contactId.isBlank()) return
        // isSaving is reset only on failure; a successful save leaves it true and signals
        // completion through the Saved event.
        updateViewState { copy(isSaving = true) }
        viewModelScope.launch {
            // Blank first or last names are dropped before joining, blank optional fields are
            // stored as null, and the avatar is not trimmed.
            val contact = Contact(
                id = snapshot.contactId,
                name = listOf(snapshot.firstName, snapshot.lastName)
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
                    .trim(),
                number = snapshot.phone.trim(),
                email = snapshot.email.trim().takeIf { it.isNotBlank() },
                company = snapshot.company.trim().takeIf { it.isNotBlank() },
                address = snapshot.address.trim().takeIf { it.isNotBlank() },
                avatar = snapshot.avatar.takeIf { it.isNotBlank() },
            )
            addContact(contact).fold(
                onSuccess = {
                    if (viewState.value.entryId == entryId) sendEvent(EditContactEvent.Saved)
                },
                onFailure = {
                    if (viewState.value.entryId == entryId) {
                        updateViewState { copy(isSaving = false) }
                        sendEvent(EditContactEvent.SaveFailed)
                    }
                },
            )
        }
    }
}
