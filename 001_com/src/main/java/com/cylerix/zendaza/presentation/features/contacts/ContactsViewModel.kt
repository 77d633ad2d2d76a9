/*
 * Builds the contacts screen state by combining observed contacts, a fetched list of directory
 * extensions, that list's load status, the selected tab and the search text into one StateFlow.
 * Both lists pass through filteredContacts or filteredExtensions with the search text, then are
 * sorted by trimmed, lowercased name. Screen intents change the tab or query flows, start calls,
 * import device contacts or trigger an extensions fetch. Outcomes the user must see are sent as
 * one-off events. Only one fetch runs at a time.
 */
package com.cylerix.zendaza.presentation.features.contacts

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.CallAttempt
import com.cylerix.zendaza.domain.model.DirectoryExtension
import com.cylerix.zendaza.domain.model.StaleSessionException
import com.cylerix.zendaza.domain.usecase.GetExtensionsUseCase
import com.cylerix.zendaza.domain.usecase.ImportDeviceContactsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.presentation.model.toCallCommandFailure
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ContactsViewModel(
    observeContacts: ObserveContactsUseCase,
    private val getExtensions: GetExtensionsUseCase,
    private val importDeviceContacts: ImportDeviceContactsUseCase,
    private val placeCall: PlaceCallUseCase,
) : BaseViewModel<ContactsState, ContactsIntent, ContactsEvent>(ContactsState()) {

    private val extensionsLoadState = MutableStateFlow(ExtensionsLoadState.Loading)
    /**
     * This is a plain flag, not a flow. It is set before the fetch coroutine launches and cleared
     * after it ends, so refresh requests that arrive during a fetch are dropped, not queued.
     */
    private var refreshInFlight = false

    private val tab = MutableStateFlow(ContactsTab.CONTACTS)
    private val query = MutableStateFlow("")
    private val extensions = MutableStateFlow<List<DirectoryExtension>>(emptyList())

    /**
     * combine emits only after every source has emitted once. The four MutableStateFlows start
     * with values, so the first real state waits only on observeContacts.
     */
    override val viewState: StateFlow<ContactsState> = combine(
        observeContacts(), extensions, extensionsLoadState, tab, query,
    ) { contacts, exts, loadState, selectedTab, search ->
        ContactsState(
            contacts = filteredContacts(contacts, search).sortedBy { it.name.trim().lowercase() },
            extensions = filteredExtensions(exts, search).sortedBy { it.name.trim().lowercase() },
            extensionsLoadState = loadState,
            tab = selectedTab,
            query = search,
        )
    }
        .onStart { refreshExtensions() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ContactsState())

    override fun processIntent(intent: ContactsIntent) {
        when (intent) {
            ContactsIntent.RefreshExtensions -> refreshExtensions()
            is ContactsIntent.SelectTab -> {
                tab.value = intent.tab
                // Selecting the extension tab also refetches, while selecting contacts only
                // switches the tab.
                if (intent.tab == ContactsTab.EXTENSION) refreshExtensions()
            }
            is ContactsIntent.SetQuery -> query.value = intent.value
            is ContactsIntent.Call -> startCall(intent.number, video = false)
            is ContactsIntent.Video -> startCall(intent.number, video = true)
            is ContactsIntent.ImportDeviceContacts -> viewModelScope.launch {
                importDeviceContacts(intent.contacts).onFailure { sendEvent(ContactsEvent.RefreshFailed) }
            }
        }
    }

    private fun startCall(number: String, video: Boolean) {
        viewModelScope.launch {
            // Refused always raises an event with its reason. Placed raises one only when
            // toCallCommandFailure maps its outcome to a non-null failure.
            when (val attempt = placeCall(number, video)) {
                is CallAttempt.Refused -> sendEvent(ContactsEvent.CallRefused(attempt.reason))
                is CallAttempt.Placed -> attempt.outcome.toCallCommandFailure()
                    ?.let { sendEvent(ContactsEvent.CallFailed(it)) }
            }
        }
    }

    private fun refreshExtensions() {
        if (refreshInFlight) return
        refreshInFlight = true
        viewModelScope.launch {
            extensionsLoadState.value = ExtensionsLoadState.Loading
            getExtensions()
                .onSuccess {
                    extensions.value = it
                    extensionsLoadState.value = ExtensionsLoadState.Ready
                }
                .onFailure {
                    // A stale session ends loading as Ready with no event, and the previously
                    // loaded extensions stay shown.
                    if (it is StaleSessionException) {
                        extensionsLoadState.value = ExtensionsLoadState.Ready
                    } else {
                        extensionsLoadState.value = ExtensionsLoadState.Error
                        sendEvent(ContactsEvent.RefreshFailed)
                    }
                }
            // This is reached after either handler, so a failed fetch does not block later
            // refreshes.
            refreshInFlight = false
        }
    }
}
