/*
 * Renders the in-call screen from CallViewModel's view state and turns each user action into a
 * CallIntent sent back to the view model. One-shot view events are collected into local state,
 * where a keyed LaunchedEffect shows them as a snackbar and then clears them. A command failure
 * shows a plain message. An answered consultation call shows a prompt to complete the transfer,
 * but only while the current attended transfer matches that call and can complete. The snackbar
 * host shares the full-size Box with the call content.
 */
package com.cylerix.zendaza.presentation.features.call

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cylerix.zendaza.presentation.components.AppSnackbarHost
import com.cylerix.zendaza.presentation.components.rememberAppSnackbarState
import com.cylerix.zendaza.presentation.features.call.components.CallContent
import com.cylerix.zendaza.presentation.model.CallCommandFailure
import com.cylerix.zendaza.presentation.util.attendedTransferCard
import com.cylerix.zendaza.presentation.util.messageResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.transfer_complete
import zendaza.shared.generated.resources.transfer_consultation_answered

@Composable
fun CallOverlay(viewModel: CallViewModel = koinViewModel()) {
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    val snackbar = rememberAppSnackbarState()
    // Holds the latest failure until its snackbar has been shown. A second failure that arrives
    // first overwrites the pending one.
    var commandFailure by remember { mutableStateOf<CallCommandFailure?>(null) }
    var consultationAnswered by remember { mutableStateOf<CallEvent.ConsultationAnswered?>(null) }

    // Keyed on the view model instance, so events keep being collected across recompositions and
    // collection restarts only if a different view model is supplied.
    LaunchedEffect(viewModel) {
        viewModel.viewEvents.collect { event ->
            when (event) {
                is CallEvent.CommandFailed -> commandFailure = event.failure
                is CallEvent.ConsultationAnswered -> consultationAnswered = event
            }
        }
    }

    commandFailure?.let { failure ->
        val message = stringResource(failure.messageResource())
        // Keyed on both the failure and its resolved text. Setting commandFailure to null after
        // show returns removes this branch, so the same failure is not shown again on the next
        // recomposition.
        LaunchedEffect(failure, message) {
            snackbar.show(message)
            commandFailure = null
        }
    }
    consultationAnswered?.let { event ->
        val message = stringResource(Res.string.transfer_consultation_answered, event.name)
        val complete = stringResource(Res.string.transfer_complete)
        val transfer = viewState.attendedTransfer
        // The prompt needs an attended transfer whose consultation id equals the event's. For
        // example, if the event carries consultation id a but the transfer tracks b, nothing is
        // shown.
        val completionEligible = transfer != null &&
            transfer.consultationCallId == event.consultationCallId &&
            transfer.canComplete
        // With completionEligible in the key, a change in eligibility cancels the running effect,
        // and its finally block dismisses the prompt. When the effect returns early,
        // consultationAnswered stays set, so the prompt appears once eligibility turns true.
        LaunchedEffect(event, message, completionEligible) {
            if (!completionEligible) return@LaunchedEffect
            val notification = snackbar.showAction(
                message = message,
                actionLabel = complete,
                onAction = {
                    viewModel.sendIntent(
                        CallIntent.CompleteAttendedTransfer(event.consultationCallId),
                    )
                },
            )
            try {
                // Suspends until the notification job ends. Cancelling this effect also lands in
                // the finally block below.
                notification.join()
            } finally {
                // Dismiss the prompt and clear it unless a newer event replaced it.
                notification.cancel()
                if (consultationAnswered == event) consultationAnswered = null
            }
        }
    }

    // Copied to a local value so the null check below smart-casts it for CallContent.
    val foreground = viewState.foregroundCall
    Box(modifier = Modifier.fillMaxSize()) {
        // Call content appears only when there is at least one call and a foreground call.
        // Otherwise only the snackbar host is drawn.
        if (viewState.calls.isNotEmpty() && foreground != null) CallContent(
            foreground = foreground,
            calls = viewState.calls,
            audioDevice = viewState.audioDevice,
            incomingCameraOn = viewState.incomingCameraOffCallId != foreground.id,
            onAnswer = { viewModel.sendIntent(CallIntent.Answer) },
            onToggleIncomingCamera = { viewModel.sendIntent(CallIntent.ToggleIncomingCamera) },
            onToggleMute = { viewModel.sendIntent(CallIntent.ToggleMute) },
            onToggleHold = { viewModel.sendIntent(CallIntent.ToggleHold) },
            onToggleVideo = { viewModel.sendIntent(CallIntent.ToggleVideo) },
            onSwitchCamera = { viewModel.sendIntent(CallIntent.SwitchCamera) },
            onDtmf = { viewModel.sendIntent(CallIntent.SendDtmf(it)) },
            onLocalTone = { viewModel.sendIntent(CallIntent.LocalTone(it)) },
            onHangup = { viewModel.sendIntent(CallIntent.Hangup) },
            onSelectLine = { viewModel.sendIntent(CallIntent.SelectLine(it)) },
            onAddCall = { target, isVideo -> viewModel.sendIntent(CallIntent.AddCall(target, isVideo)) },
            onMerge = { viewModel.sendIntent(CallIntent.Merge) },
            onRemoveParticipant = { viewModel.sendIntent(CallIntent.RemoveParticipant(it)) },
            onTransfer = { target, mode ->
                viewModel.sendIntent(CallIntent.Transfer(target, mode))
            },
            onCompleteAttendedTransfer = {
                viewModel.sendIntent(CallIntent.CompleteAttendedTransfer())
            },
            onCancelAttendedTransfer = {
                viewState.attendedTransfer?.consultationCallId?.let {
                    // The cancel intent is sent only when a consultation call id exists. Otherwise
                    // the tap does nothing.
                    viewModel.sendIntent(CallIntent.CancelAttendedTransfer(it))
                }
            },
            canCompleteAttended = viewState.attendedTransfer?.canComplete == true,
            canStartTransfer = viewState.attendedTransfer == null,
            transferInProgress = viewState.transferInProgress,
            onSelectAudioDevice = { viewModel.sendIntent(CallIntent.SelectAudioDevice(it)) },
            transferCard = attendedTransferCard(viewState.attendedTransfer, viewState.calls),
        )
        // Placed after CallContent in the Box, so snackbars are drawn above the call controls.
        AppSnackbarHost(
            state = snackbar,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}
