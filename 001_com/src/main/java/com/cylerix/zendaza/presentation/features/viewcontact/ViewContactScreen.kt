/*
 * Shows one contact's details and passes user actions outward. The contact comes from a view model
 * keyed by its id; edit, call, video and message taps go to the caller's callbacks, and delete
 * goes through the view model. One-off events from the view model either report a deletion to the
 * caller or show a snackbar.
 */
package com.cylerix.zendaza.presentation.features.viewcontact

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.viewcontact.components.ViewContactContent
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.error_delete_failed

/**
 * The default view model is keyed by contact id, so each contact gets its own instance, seeded
 * with the passed contact.
 */
@Composable
fun ViewContactScreen(
    contact: Contact,
    onBack: () -> Unit,
    onDeleted: (Contact) -> Unit,
    onEdit: (String) -> Unit,
    onCall: (String) -> Unit,
    onVideo: (String) -> Unit,
    onMessage: (String, String) -> Unit,
    viewModel: ViewContactViewModel = koinViewModel(key = contact.id) { parametersOf(contact) }
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    // Callbacks read this state value rather than the parameter, so they use the latest contact.
    val currentContact = state.contact
    val snackbar = rememberAppSnackbarState()
    // Resolved here because stringResource is composable and cannot be called inside the collect
    // lambda.
    val deleteFailedMessage = stringResource(Res.string.error_delete_failed)

    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                is ViewContactEvent.Deleted -> onDeleted(event.contact)
                ViewContactEvent.DeleteFailed -> snackbar.show(deleteFailedMessage)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ViewContactContent(
            contact = currentContact,
            onBack = onBack,
            onEdit = { onEdit(currentContact.id) },
            onCall = { onCall(currentContact.number) },
            onVideo = { onVideo(currentContact.number) },
            onMessage = { onMessage(currentContact.name, currentContact.number) },
            onDelete = { viewModel.sendIntent(ViewContactIntent.Delete) }
        )
        // Placed after the content in the Box so the snackbar draws on top of it.
        AppSnackbarHost(
            state = snackbar,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}
