/*
 * Hosts the dialer screen. It reads the view model's state in a lifecycle-aware way and turns
 * one-off call events into snackbar messages. On-screen taps and keyboard shortcuts both go into
 * the same sendIntent entry point, so they follow identical rules. DialerContent draws from state,
 * and the snackbar overlays it.
 */
package com.cylerix.zendaza.presentation.features.dialer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.dialer.components.DialerContent
import com.cylerix.zendaza.presentation.util.messageResource
import com.cylerix.zendaza.presentation.util.refusalMessage
import org.jetbrains.compose.resources.getString
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DialerScreen(
    onAddContact: (String) -> Unit = {},
    viewModel: DialerViewModel = koinViewModel(),
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val snackbar = rememberAppSnackbarState()

    // Keyed on viewModel, so collection survives recompositions and restarts only when a different
    // view model instance is passed.
    LaunchedEffect(viewModel) {
        // Every CallFailed shows a snackbar, but a CallRefused whose reason maps to a null message
        // shows nothing.
        viewModel.viewEvents.collect { event ->
            when (event) {
                is DialerEvent.CallFailed ->
                    snackbar.show(getString(event.failure.messageResource()))
                is DialerEvent.CallRefused ->
                    event.reason.refusalMessage()?.let { snackbar.show(getString(it)) }
            }
        }
    }

    // Shortcuts are inactive while callInProgress is true, so typing cannot edit or redial the
    // number mid-call.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .dialerKeyboardShortcuts(
                active = !state.callInProgress,
                onDigit = { digit -> viewModel.sendIntent(DialerIntent.DigitPressed(digit)) },
                onBackspace = { viewModel.sendIntent(DialerIntent.Backspace) },
                onAudioCall = { viewModel.sendIntent(DialerIntent.AudioCall) },
                onVideoCall = { viewModel.sendIntent(DialerIntent.VideoCall) },
                onCancel = { viewModel.sendIntent(DialerIntent.Clear) },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        DialerContent(
            state = state,
            onIntent = viewModel::sendIntent,
            onAddContact = onAddContact,
        )
        // Placed after DialerContent so it draws on top of it.
        AppSnackbarHost(
            state = snackbar,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}
