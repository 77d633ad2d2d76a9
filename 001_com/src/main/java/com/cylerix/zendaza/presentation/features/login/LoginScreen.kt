/*
 * Renders LoginContent from the view model's state, sends its intents back to the view model, and
 * calls onLoggedIn when the view model emits LoggedIn.
 */
package com.cylerix.zendaza.presentation.features.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.presentation.features.login.components.LoginContent
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LoginScreen(
    onLoggedIn: () -> Unit,
    onBack: () -> Unit,
    viewModel: LoginViewModel = koinViewModel(),
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    // Keyed on Unit, so event collection starts once and is not restarted when state changes cause
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                LoginEvent.LoggedIn -> onLoggedIn()
            }
        }
    }

    LoginContent(state = state, onIntent = viewModel::sendIntent, onBack = onBack)
}
