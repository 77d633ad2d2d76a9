/*
 * Shows a voice login pane and an SMS login pane that each start behind a lock screen and reveal a
 * login form only after sign-in is tapped. The voice pane can also swap its form for a QR scanner.
 * Each pane has its own keyed LoginViewModel, tells it which login type to use once the form
 * appears, and treats any event it emits as a finished login. The scanner drives its own
 * QrScannerViewModel and maps its events onto the caller's login and close callbacks.
 */
package com.cylerix.zendaza.presentation.features.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.presentation.features.login.components.SmsLoginLocked
import com.cylerix.zendaza.presentation.features.login.components.SmsLoginPaneContent
import com.cylerix.zendaza.presentation.features.login.components.VoiceLoginLocked
import com.cylerix.zendaza.presentation.features.login.components.VoiceLoginPaneContent
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerEvent
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerIntent
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerViewModel
import com.cylerix.zendaza.presentation.features.qrscanner.components.QrDestinationConfirmationDialog
import com.cylerix.zendaza.presentation.features.qrscanner.components.QrScannerContent
import org.koin.compose.viewmodel.koinViewModel

/**
 * The default view model key differs from the SMS pane's, so the two panes get separate
 * LoginViewModel instances in the same store.
 */
@Composable
fun VoiceLoginPane(
    onLoggedIn: () -> Unit,
    loginViewModel: LoginViewModel = koinViewModel(key = "voice-login-pane"),
) {
    // Saveable state keeps the chosen view across configuration changes, so rotating does not drop
    // the user back to the lock screen.
    var showForm by rememberSaveable { mutableStateOf(false) }
    var showScanner by rememberSaveable { mutableStateOf(false) }
    // The long-running collector below reads this, so it always calls the newest callback without
    // being restarted.
    val currentOnLoggedIn by rememberUpdatedState(onLoggedIn)

    if (!showForm) {
        VoiceLoginLocked(onSignIn = { showForm = true })
        return
    }

    // The early return removes the form's effects from composition; closing the scanner brings
    // them back, and both effects run again, resending LoginTypeChanged.
    if (showScanner) {
        VoiceQrScanner(onLoggedIn = currentOnLoggedIn, onClose = { showScanner = false })
        return
    }

    val state by loginViewModel.viewState.collectAsStateWithLifecycle()
    LaunchedEffect(loginViewModel) {
        loginViewModel.sendIntent(LoginIntent.LoginTypeChanged(LoginType.VOICE))
    }
    LaunchedEffect(loginViewModel) {
        // The event's type is ignored, so any emitted event counts as a successful login.
        loginViewModel.viewEvents.collect { currentOnLoggedIn() }
    }

    VoiceLoginPaneContent(
        state = state,
        onIntent = remember(loginViewModel) { loginViewModel::sendIntent },
        onOpenScanner = { showScanner = true },
    )
}

@Composable
fun SmsLoginPane(
    onLoggedIn: () -> Unit,
    loginViewModel: LoginViewModel = koinViewModel(key = "sms-login-pane"),
) {
    var showForm by rememberSaveable { mutableStateOf(false) }
    val currentOnLoggedIn by rememberUpdatedState(onLoggedIn)

    if (!showForm) {
        SmsLoginLocked(onSignIn = { showForm = true })
        return
    }

    val state by loginViewModel.viewState.collectAsStateWithLifecycle()
    LaunchedEffect(loginViewModel) {
        loginViewModel.sendIntent(LoginIntent.LoginTypeChanged(LoginType.SMS))
    }
    LaunchedEffect(loginViewModel) {
        loginViewModel.viewEvents.collect { currentOnLoggedIn() }
    }

    SmsLoginPaneContent(
        state = state,
        onIntent = remember(loginViewModel) { loginViewModel::sendIntent },
    )
}

@Composable
private fun VoiceQrScanner(
    onLoggedIn: () -> Unit,
    onClose: () -> Unit,
    viewModel: QrScannerViewModel = koinViewModel(key = "voice-pane-qr"),
) {
    val currentOnLoggedIn by rememberUpdatedState(onLoggedIn)
    val currentOnClose by rememberUpdatedState(onClose)
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    // Start is sent before collecting, inside the same effect, so a recomposition never sends it
    // twice.
    LaunchedEffect(viewModel) {
        viewModel.sendIntent(QrScannerIntent.Start)
        viewModel.viewEvents.collect { event ->
            when (event) {
                // Login is reported first, then the scanner closes, returning the pane to its
                // form.
                QrScannerEvent.LoggedIn -> {
                    currentOnLoggedIn()
                    currentOnClose()
                }

                QrScannerEvent.NavigateBack -> currentOnClose()
            }
        }
    }

    QrScannerContent(
        state = state,
        onCode = remember(viewModel) {
            { code -> viewModel.sendIntent(QrScannerIntent.CodeScanned(code)) }
        },
        onBack = remember(viewModel) { { viewModel.sendIntent(QrScannerIntent.Cancel) } },
    )
    // The dialog reads the same state as the scanner and is composed on top of it.
    QrDestinationConfirmationDialog(
        state = state,
        onIntent = remember(viewModel) { viewModel::sendIntent },
    )
}
