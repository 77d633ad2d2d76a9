/*
 * Drives a new-contact form in a model-view-intent style: each NewContactIntent either edits one
 * field of the immutable NewContactState or runs open or save. The open step resets the form for
 * an entry, and save reads a snapshot of that state, builds a Contact and hands it to
 * AddContactUseCase on viewModelScope. Results come back as one-off NewContactEvent values, and
 * the entryId held in state ties each save result to the entry that started it.
 */
package com.cylerix.zendaza.presentation.features.newcontact

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.usecase.AddContactUseCase
import kotlin.random.Random
import kotlinx.coroutines.launch

class NewContactViewModel(
    private val addContact: AddContactUseCase,
) : BaseViewModel<NewContactState, NewContactIntent, NewContactEvent>(NewContactState()) {

    /**
     * Field edits replace only their own property through copy, so typing in one field never
     * clears another.
     */
    override fun processIntent(intent: NewContactIntent) {
        when (intent) {
            is NewContactIntent.Open -> open(intent.entryId, intent.number)
            is NewContactIntent.SetFirstName -> updateViewState { it.copy(firstName = intent.value) }
            is NewContactIntent.SetLastName -> updateViewState { it.copy(lastName = intent.value) }
            is NewContactIntent.SetPhone -> updateViewState { it.copy(phone = intent.value) }
            is NewContactIntent.SetEmail -> updateViewState { it.copy(email = intent.value) }
            is NewContactIntent.SetCompany -> updateViewState { it.copy(company = intent.value) }
            is NewContactIntent.SetAddress -> updateViewState { it.copy(address = intent.value) }
            is NewContactIntent.SetAvatar ->
                updateViewState { it.copy(avatar = intent.base64) }

            // An empty avatar counts as no avatar; save turns it into null through takeIf.
            NewContactIntent.RemoveAvatar ->
                updateViewState { it.copy(avatar = "") }

            NewContactIntent.Save -> save()
        }
    }

    private fun open(id: Long, number: String) {
        // Opening the same entry again keeps the edits already typed instead of resetting the
        // form.
        if (viewState.value.entryId == id) {
            return
        }
        // a fresh state for every entry
        updateViewState { NewContactState(entryId = id, phone = number) }
    }

    private fun save() {
        val state = viewState.value
        // Save does nothing until open has set an entryId, and also stops while canSave is false.
        val entryId = state.entryId ?: return
        if (!state.canSave) {
            return
        }
        // isSaving is set before the coroutine starts.
        updateViewState { it.copy(isSaving = true) }
        viewModelScope.launch {
            // The contact is built from the snapshot taken when save was called, so later edits
            // are not included; first name "Ann" with a blank last name gives the name "Ann".
            val contact = Contact(
                id = "local_${Random.nextLong()}",
                name = listOf(state.firstName, state.lastName)
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
                    .trim(),
                number = state.phone.trim(),
                email = state.email.trim().takeIf { it.isNotBlank() },
                company = state.company.trim().takeIf { it.isNotBlank() },
                address = state.address.trim().takeIf { it.isNotBlank() },
                avatar = state.avatar.takeIf { it.isNotBlank() },
            )
            // results only apply while the same entry is still open
            addContact(contact)
                .onSuccess {
                    if (viewState.value.entryId == entryId) {
                        // On success isSaving is left true, and only the Saved event is sent.
                        sendEvent(NewContactEvent.Saved)
                    }
                }
                .onFailure {
                    if (viewState.value.entryId == entryId) {
                        // Clearing isSaving on failure lets the user try saving again.
                        updateViewState { it2 -> it2.copy(isSaving = false) }
                        sendEvent(NewContactEvent.SaveFailed)
                    }
                }
        }
    }
}
