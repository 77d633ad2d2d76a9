/*
 * Hosts the edit-contact form. It passes the view model's state to EditContactContent and sends
 * user intents back to the view model. Save events become either the done callback or a snackbar
 * message.
 */
package com.cylerix.zendaza.presentation.features.editcontact

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.editcontact.components.EditContactContent
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.error_save_failed

/**
 * Edit Contact screen.
 *
 * Opening is keyed on the entry id ([LaunchedEffect]). Save results arrive as
 * one-shot events handled here; cancel is passed straight to the content.
 */
@Composable
fun EditContactScreen(
    entryId: Long,
    contactId: String,
    onDone: () -> Unit,
    onCancel: () -> Unit,
    viewModel: EditContactViewModel = koinViewModel()
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    LaunchedEffect(entryId) {
        viewModel.sendIntent(EditContactIntent.Open(entryId, contactId))
    }

    // The view model's state may still hold a previously opened entry until Open is handled, so a
    // blank state with these ids is shown instead. For example, going from entry 5 to 7 shows an
    // empty form for 7, not 5's fields.
    val formState = state.takeIf { it.entryId == entryId }
        ?: EditContactState(entryId = entryId, contactId = contactId)

    val appSnackbarState = rememberAppSnackbarState()
    // The message is resolved here because stringResource is composable and cannot be called
    // inside the coroutine below.
    val saveFailedMessage = stringResource(Res.string.error_save_failed)

    // Keyed on the view model, so collection survives recomposition and restarts only for a
    // different view model instance.
    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                EditContactEvent.Saved -> onDone()
                EditContactEvent.SaveFailed -> appSnackbarState.show(saveFailedMessage)
            }
        }
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            EditContactContent(
                state = formState,
                onIntent = viewModel::sendIntent,
                onCancel = onCancel
            )
            // Declared after the content inside the Box so it draws on top of the form.
            AppSnackbarHost(appSnackbarState, modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}
