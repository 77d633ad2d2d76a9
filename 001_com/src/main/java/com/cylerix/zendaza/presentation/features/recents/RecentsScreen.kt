/*
 * Renders the recents list and connects it to a view model. State is collected with lifecycle
 * awareness and passed to RecentsContent, and user actions go back as intents through sendIntent.
 * One-off events from viewEvents become snackbar messages. Two separate snackbar states are kept:
 * one at the top for failure and refusal messages, and one at the bottom for the undo action. The
 * highest record id is reported to the caller whenever it changes.
 */
package com.cylerix.zendaza.presentation.features.recents

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.presentation.components.AppActionSnackbarHost
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.recents.components.RecentsContent
import com.cylerix.zendaza.presentation.util.messageResource
import com.cylerix.zendaza.presentation.util.refusalMessage
import org.jetbrains.compose.resources.getString
import org.koin.compose.viewmodel.koinViewModel
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_undo
import zendaza.shared.generated.resources.recents_deleted_many
import zendaza.shared.generated.resources.recents_deleted_one

@Composable
fun RecentsScreen(
    onMessagePeer: (String, String) -> Unit = { _, _ -> },
    onOpenCallDetail: (String) -> Unit = {},
    onRecordsVisible: (Long) -> Unit = {},
    viewModel: RecentsViewModel = koinViewModel()
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val snackbar = rememberAppSnackbarState()
    val undoSnackbar = rememberAppSnackbarState()
    // Lets the effect below call the newest callback without restarting when the caller passes a
    // new lambda.
    val currentOnRecordsVisible by rememberUpdatedState(onRecordsVisible)
    // Largest record id, or 0 when there are no records; ids 3, 9 and 5 give 9.
    val latestCallId = state.records.maxOfOrNull { it.id } ?: 0L

    // Keyed on the id, so it reruns only when the maximum changes, including a drop to 0 when the
    // list empties.
    LaunchedEffect(latestCallId) {
        currentOnRecordsVisible(latestCallId)
    }
    // Keyed on the view model, so collection starts once per instance and stops when the screen
    // leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                is RecentsEvent.CallFailed -> snackbar.show(getString(event.failure.messageResource()))
                is RecentsEvent.CallRefused -> event.reason.refusalMessage()?.let { snackbar.show(getString(it)) }
                is RecentsEvent.Deleted -> if (event.records.isNotEmpty()) {
                    // One record uses the singular text; otherwise the plural text is formatted
                    // with the count, such as 3.
                    val message = if (event.records.size == 1) {
                        getString(Res.string.recents_deleted_one)
                    } else {
                        getString(Res.string.recents_deleted_many, event.records.size)
                    }
                    // Undo sends back the same list of records the event carried.
                    undoSnackbar.showAction(message, getString(Res.string.action_undo)) {
                        viewModel.sendIntent(RecentsIntent.UndoDelete(event.records))
                    }
                }
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        RecentsContent(
            state = state,
            onIntent = viewModel::sendIntent,
            onOpenDetail = onOpenCallDetail,
            onMessage = { record -> onMessagePeer(record.displayName ?: record.remoteNumber, record.remoteNumber) }
        )
        AppSnackbarHost(state = snackbar, modifier = Modifier.align(Alignment.TopCenter))
        AppActionSnackbarHost(state = undoSnackbar, modifier = Modifier.align(Alignment.BottomCenter))
    }
}
