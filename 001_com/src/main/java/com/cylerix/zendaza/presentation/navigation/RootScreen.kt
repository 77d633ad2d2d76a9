/*
 * Chooses which top-level screen to show from two view models' state flows, both collected with
 * lifecycle awareness. The update gate's state is read first, and while it is blocking, the root
 * destination is never collected or drawn. Otherwise the root state's destination selects one
 * screen, and every screen callback is turned into a RootIntent sent back to RootViewModel, so
 * navigation changes only through that view model. The main destination also owns two snackbar
 * states that it shares between MainScaffold and the hosts layered over it.
 */
package com.cylerix.zendaza.presentation.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.core.media.qrScannerSupported
import com.cylerix.zendaza.core.platform.SystemBackHandler
import com.cylerix.zendaza.presentation.RootDestination
import com.cylerix.zendaza.presentation.backIntent
import com.cylerix.zendaza.presentation.RootIntent
import com.cylerix.zendaza.presentation.RootViewModel
import com.cylerix.zendaza.presentation.components.AppActionSnackbarHost
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.call.CallOverlay
import com.cylerix.zendaza.presentation.features.connecting.ConnectingScreen
import com.cylerix.zendaza.presentation.features.login.LoginScreen
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerScreen
import com.cylerix.zendaza.presentation.features.updategate.UpdateGateScreen
import com.cylerix.zendaza.presentation.features.updategate.UpdateGateViewModel
import com.cylerix.zendaza.presentation.features.welcome.WelcomeScreen
import org.koin.compose.viewmodel.koinViewModel

/**
 * App-level router: a pure `when` dispatch over [RootViewModel]'s [RootDestination]. Holds no
 * auth state itself. While the update gate is blocking, only [UpdateGateScreen] is shown.
 * System back (via [SystemBackHandler]) sends the destination's back intent, if it has one.
 *
 * @param viewModel injected via Koin.
 * @param updateGate injected via Koin.
 */
@Composable
fun RootScreen(viewModel: RootViewModel = koinViewModel(), updateGate: UpdateGateViewModel = koinViewModel()) {
    val gate by updateGate.viewState.collectAsStateWithLifecycle()
    // The early return comes before the root state is collected, so no back handler is registered
    // while the gate blocks.
    if (gate.isBlocked) {
        UpdateGateScreen(updateGate)
        return
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    // A null back intent disables the handler below rather than sending nothing from it.
    val backIntent = state.destination.backIntent()
    // The lambda captures the intent computed in this composition, so it follows the destination
    // after each recomposition.
    SystemBackHandler(enabled = backIntent != null) { backIntent?.let(viewModel::sendIntent) }

    when (state.destination) {
        RootDestination.Welcome -> WelcomeScreen(
            onSignIn    = { viewModel.sendIntent(RootIntent.WelcomeContinue) },
            onLoginQr   = { viewModel.sendIntent(RootIntent.OpenScanner) },
            qrEnabled   = qrScannerSupported,
        )
        // Login and Scanner both report success with the same LoggedIn intent, so either sign-in
        // path leads to the same next step.
        RootDestination.Login -> LoginScreen(
            onLoggedIn = { viewModel.sendIntent(RootIntent.LoggedIn) },
            onBack     = { viewModel.sendIntent(RootIntent.BackToWelcome) },
        )
        RootDestination.Scanner -> QrScannerScreen(
            onLoggedIn = { viewModel.sendIntent(RootIntent.LoggedIn) },
            onBack     = { viewModel.sendIntent(RootIntent.CloseScanner) },
        )
        // The failed and logging-out flags come from the root state, not the destination, so this
        // screen redraws when either one changes.
        RootDestination.Connecting -> ConnectingScreen(
            failed          = state.bootstrapFailed,
            loggingOut      = state.isLoggingOut,
            onRetry         = { viewModel.sendIntent(RootIntent.Retry) },
            onLogout        = { viewModel.sendIntent(RootIntent.Logout) },
        )
        RootDestination.Main -> {
            // Both snackbar states are remembered inside this branch, so they are dropped and
            // recreated whenever the destination leaves Main and comes back.
            val snackbar     = rememberAppSnackbarState()
            val undoSnackbar = rememberAppSnackbarState()
            // Box draws later children on top, so the call overlay covers the scaffold and both
            // snackbar hosts cover the overlay.
            Box(modifier = Modifier.fillMaxSize()) {
                MainScaffold(
                    onLogout               = { viewModel.sendIntent(RootIntent.Logout) },
                    onLoggedIn             = { viewModel.sendIntent(RootIntent.LoggedIn) },
                    snackbar               = snackbar,
                    undoSnackbar           = undoSnackbar,
                )
                CallOverlay()
                AppSnackbarHost(
                    state    = snackbar,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
                // The undo host sits at the bottom, apart from the plain host at the top, so both
                // messages can show at once.
                AppActionSnackbarHost(
                    state    = undoSnackbar,
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
            }
        }
    }
}
