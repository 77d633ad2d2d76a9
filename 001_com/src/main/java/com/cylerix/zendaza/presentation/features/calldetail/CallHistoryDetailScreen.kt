/*
 * Shows call details for one number, feeding a Koin view model's state into CallDetailContent and
 * forwarding its actions to the given callbacks.
 */
package com.cylerix.zendaza.presentation.features.calldetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

import com.cylerix.zendaza.presentation.features.calldetail.components.CallDetailContent

/**
 * Keying the default view model by number gives each number its own instance, built with that
 * number.
 */
@Composable
fun CallHistoryDetailScreen(
    number: String,
    onBack: () -> Unit,
    onCall: (String) -> Unit,
    onCallVideo: (String) -> Unit,
    onMessage: (String, String) -> Unit,
    viewModel: CallDetailViewModel = koinViewModel(
        key = number,
        parameters = { parametersOf(number) }
    )
) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    // Actions read the current state's number and title, not the number argument.
    CallDetailContent(
        state = state,
        onBack = onBack,
        onCall = { onCall(state.number) },
        onVideo = { onCallVideo(state.number) },
        onMessage = { onMessage(state.title, state.number) }
    )
}
