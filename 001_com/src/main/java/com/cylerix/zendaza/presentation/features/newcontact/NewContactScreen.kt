package com.cylerix.zendaza.presentation.features.newcontact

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
import com.cylerix.zendaza.presentation.features.newcontact.components.NewContactContent
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.error_save_failed

/**
 * Entry point for the "new contact" screen.
 *
 * @param entryId entry to save the contact from.
 * @param number pre-filled number for the new contact.
 * @param onDone called on a successful save.
 */
@Composable
fun NewContactScreen(
    entryId: Long,
    number: String? = "",
    onDone: () -> Unit,
    onCancel: () -> Unit,
    viewModel: NewContactViewModel = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the form keeps its last state
    // until then.
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    // Opens the form whenever the entry changes.
    LaunchedEffect(entryId) { viewModel.sendIntent(NewContactIntent.Open(entryId, number.orEmpty())) }

    // Fresh form until the state belongs to this entry.
    val form = if (state.entryId == entryId) state else NewContactState(entryId = entryId, phone = number.orEmpty())

    val snackbar = rememberAppSnackbarState()
    // stringResource is composable, so the message is resolved here; it can't be called inside the
    // event-collecting coroutine below.
    val saveFailedMessage = stringResource(Res.string.error_save_failed)
    // Keyed on the view model, so recomposition doesn't restart the collection.
    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                NewContactEvent.Saved -> onDone()
                NewContactEvent.SaveFailed -> snackbar.show(saveFailedMessage)
            }
        }
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(modifier = Modifier.fillMaxSize()) {
            NewContactContent(
                state = form,
                onIntent = viewModel::sendIntent,
                onCancel = onCancel,
            )
            // Declared after the content so it draws on top of it inside the Box.
            AppSnackbarHost(snackbar, modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}
