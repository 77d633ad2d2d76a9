/*
 * Shows the edit form for one profile entry by connecting a view model's state and one-off events
 * to the composable content. State flows from viewState into EditProfileContent, and user actions
 * go back through sendIntent. Save outcomes arrive on viewEvents and either finish the screen or
 * show a snackbar. An Open intent is sent for each new entryId so the view model's state can catch
 * up.
 */
package com.cylerix.zendaza.presentation.features.editprofile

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
import com.cylerix.zendaza.presentation.features.editprofile.components.EditProfileContent
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.error_save_failed

@Composable
fun EditProfileScreen(
    entryId: Long,
    onDone: () -> Unit,
    onCancel: () -> Unit,
    viewModel: EditProfileViewModel = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates are not drawn while
    // the screen is hidden.
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    // Open the entry whenever the id changes.
    LaunchedEffect(entryId) {
        viewModel.sendIntent(EditProfileIntent.Open(entryId))
    }
    // Until the matching state has arrived, render an empty placeholder so
    // the previous entry's values are never shown.
    val effectiveState = if (state.entryId == entryId) state else EditProfileState(entryId = entryId)

    val snackbar = rememberAppSnackbarState()
    // Resolved here because stringResource is composable and cannot be called inside the
    // collecting coroutine.
    val saveFailedMsg = stringResource(Res.string.error_save_failed)
    // Keyed on the view model rather than entryId, so switching entries keeps the same event
    // collector running.
    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                EditProfileEvent.Saved -> onDone()
                EditProfileEvent.SaveFailed -> snackbar.show(saveFailedMsg)
            }
        }
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(modifier = Modifier.fillMaxSize()) {
            EditProfileContent(
                state = effectiveState,
                onIntent = viewModel::sendIntent,
                onCancel = onCancel,
            )
            // Placed after the content in the Box so it draws on top, anchored at the top centre.
            AppSnackbarHost(snackbar, modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}
