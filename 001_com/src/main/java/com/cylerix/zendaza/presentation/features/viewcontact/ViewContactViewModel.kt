/*
 * Exposes one contact to the screen as state that follows the stored contact list, and deletes it
 * on request. The state starts from the contact passed in. While it is collected, that state is
 * replaced by the stored entry with the same id, and if no entry matches, the passed-in contact
 * stays. Delete results are reported as one-off events.
 */
package com.cylerix.zendaza.presentation.features.viewcontact

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.usecase.DeleteContactUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ViewContactViewModel(
    private val initial: Contact,
    observeContacts: ObserveContactsUseCase,
    private val deleteContact: DeleteContactUseCase,
) : BaseViewModel<ViewContactState, ViewContactIntent, ViewContactEvent>(
    ViewContactState(contact = initial),
) {
    // Tracks the latest stored version of the contact, falling back to the initial one
    override val viewState: StateFlow<ViewContactState> = observeContacts()
        .map { contacts ->
            ViewContactState(contact = contacts.firstOrNull { it.id == initial.id } ?: initial)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = ViewContactState(contact = initial),
        )

    override fun processIntent(intent: ViewContactIntent) {
        when (intent) {
            ViewContactIntent.Delete -> viewModelScope.launch {
                // This is read before deleting because afterwards the observed list lacks the id,
                // so the state falls back to the initial copy and would lose any later edits.
                val contact = viewState.value.contact
                deleteContact(initial.id).fold(
                    onSuccess = { sendEvent(ViewContactEvent.Deleted(contact)) },
                    onFailure = { sendEvent(ViewContactEvent.DeleteFailed) },
                )
            }
        }
    }
}
