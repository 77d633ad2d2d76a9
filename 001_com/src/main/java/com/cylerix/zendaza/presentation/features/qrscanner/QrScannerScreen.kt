/*
 * Connects the scanner screen to its ViewModel: state flows in through viewState, user actions go
 * out as intents, and one-shot events become navigation callbacks.
 */
package com.cylerix.zendaza.presentation.features.qrscanner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.presentation.features.qrscanner.components.QrDestinationConfirmationDialog
import com.cylerix.zendaza.presentation.features.qrscanner.components.QrScannerContent
import org.koin.compose.viewmodel.koinViewModel

/** Route-level entry point: wires the ViewModel + navigation callbacks. */
@Composable
fun QrScannerScreen(
    onLoggedIn: () -> Unit,
    onBack: () -> Unit,
    viewModel: QrScannerViewModel = koinViewModel(),
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    // Keyed on Unit, so it runs once per entry into composition; Start is sent before event
    // collection begins, and collect then suspends for the effect's lifetime.
    LaunchedEffect(Unit) {
        viewModel.sendIntent(QrScannerIntent.Start)
        viewModel.viewEvents.collect { event ->
            when (event) {
                QrScannerEvent.LoggedIn -> onLoggedIn()
                QrScannerEvent.NavigateBack -> onBack()
            }
        }
    }
    QrScannerContent(
        state = state,
        onCode = { viewModel.sendIntent(QrScannerIntent.CodeScanned(it)) },
        onBack = { viewModel.sendIntent(QrScannerIntent.Cancel) },
    )

    // Composed on every pass alongside the content, it gets the same state and passes any intent
    // straight to the ViewModel.
    QrDestinationConfirmationDialog(
        state = state,
        onIntent = viewModel::sendIntent,
    )
}
