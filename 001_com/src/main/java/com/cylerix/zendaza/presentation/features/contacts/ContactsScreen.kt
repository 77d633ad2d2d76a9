/*
 * Shows the contacts list, drives the add-contact flow and turns one-shot view-model events into
 * snackbar messages. State flows from the view model's viewState into ContactsContent, and user
 * intents go back through sendIntent. Adding a contact opens a chooser. Its import path reads
 * device contacts in a coroutine and either sends them straight to the view model or holds them in
 * pendingImport, which opens a selection dialog whose confirmed subset is sent instead.
 * showAddChooser and pendingImport are remembered Compose state, so they are lost when the screen
 * leaves composition.
 */
package com.cylerix.zendaza.presentation.features.contacts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.cylerix.zendaza.core.contacts.rememberDeviceContactsImport
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.components.SelectionDialog
import com.cylerix.zendaza.presentation.features.contacts.components.ContactsContent
import com.cylerix.zendaza.presentation.features.contacts.components.ImportContactsSelection
import com.cylerix.zendaza.presentation.util.messageResource
import com.cylerix.zendaza.presentation.util.refusalMessage
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_add_contact
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.add_contact_import
import zendaza.shared.generated.resources.add_contact_new
import zendaza.shared.generated.resources.error_refresh_failed

/**
 * The navigation callbacks default to no-ops, and the view model comes from Koin unless a caller
 * passes one.
 */
@Composable
fun ContactsScreen(
    onOpenContact: (Contact) -> Unit = {},
    onAddContact: () -> Unit = {},
    onMessagePeer: (name: String, number: String) -> Unit = { _, _ -> },
    viewModel: ContactsViewModel = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes are only picked up
    // while the screen is visible.
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val deviceContacts = rememberDeviceContactsImport()
    val scope = rememberCoroutineScope()
    var showAddChooser by remember { mutableStateOf(false) }
    // Non-null when candidates must be picked in the app first.
    var pendingImport by remember { mutableStateOf<List<Contact>?>(null) }
    val snackbarState = rememberAppSnackbarState()
    // This message is resolved during composition because stringResource is composable and can't
    // be called inside the collector. The other events use the suspending getString because their
    // resource depends on the event.
    val refreshFailedMessage = stringResource(Res.string.error_refresh_failed)

    // Keyed on viewModel, so the collector restarts only when a different view model instance is
    // supplied.
    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                ContactsEvent.RefreshFailed ->
                    snackbarState.show(refreshFailedMessage)
                is ContactsEvent.CallFailed ->
                    snackbarState.show(
                        getString(event.failure.messageResource()),
                    )
                is ContactsEvent.CallRefused ->
                    event.reason.refusalMessage()?.let { snackbarState.show(getString(it)) }
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        ContactsContent(
            state = state,
            onIntent = viewModel::sendIntent,
            onOpenContact = onOpenContact,
            onAddContact = { showAddChooser = true },
            onMessage = onMessagePeer,
        )
        // Declared after ContactsContent in the Box, so it draws on top of the list, aligned to
        // the top centre.
        AppSnackbarHost(
            state = snackbarState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }

    if (showAddChooser) {
        val options = buildList {
            add(AddContactOption.NEW)
            // IMPORT is listed only when device import is supported, so otherwise the chooser
            // offers just NEW.
            if (deviceContacts.isSupported) add(AddContactOption.IMPORT)
        }
        SelectionDialog(
            title = stringResource(Res.string.action_add_contact),
            options = options,
            cancelLabel = stringResource(Res.string.action_cancel),
            onSelect = { option ->
                showAddChooser = false
                when (option) {
                    AddContactOption.NEW -> onAddContact()
                    // Runs in the screen's composition scope, so the read is cancelled if the
                    // screen leaves composition.
                    AddContactOption.IMPORT -> scope.launch {
                        val candidates = deviceContacts.read()
                        // An empty read does nothing, so neither an empty dialog nor an empty
                        // import intent is produced.
                        if (candidates.isNotEmpty()) {
                            // When requiresInAppSelection is true, the list is held for the
                            // selection dialog below. Otherwise every candidate is imported as
                            // read.
                            if (deviceContacts.requiresInAppSelection) {
                                pendingImport = candidates
                            } else {
                                viewModel.sendIntent(
                                    ContactsIntent.ImportDeviceContacts(candidates),
                                )
                            }
                        }
                    }
                }
            },
            onDismiss = { showAddChooser = false },
            itemLabel = { option ->
                when (option) {
                    AddContactOption.NEW -> stringResource(Res.string.add_contact_new)
                    AddContactOption.IMPORT -> stringResource(Res.string.add_contact_import)
                }
            },
        )
    }

    // Confirm and dismiss both clear pendingImport first, which closes the dialog. A confirm with
    // nothing chosen sends no intent.
    pendingImport?.let { candidates ->
        ImportContactsSelection(
            candidates = candidates,
            onConfirm = { chosen ->
                pendingImport = null
                if (chosen.isNotEmpty()) {
                    viewModel.sendIntent(ContactsIntent.ImportDeviceContacts(chosen))
                }
            },
            onDismiss = { pendingImport = null },
        )
    }
}
