/*
 * Draws the full-screen audio call screen for a foreground call among several lines. It shows one
 * of three things: a DTMF keypad, the normal column (header, then incoming actions or call
 * controls, optionally inside an attended-transfer consultation card), and, over either, an
 * add-call number sheet. Remembered UI state (keypad and sheet visibility, a transfer-open
 * counter, the highlighted line) is shared by the hardware key handler and the child composables.
 * Every call action is sent upward through the callbacks.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.presentation.components.hardwareKeyboardNavigationEnabled
import com.cylerix.zendaza.presentation.theme.Dimens
import com.cylerix.zendaza.presentation.util.AttendedTransferCard
import com.cylerix.zendaza.presentation.util.formatCallTimer

import org.jetbrains.compose.resources.stringResource

import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.call_state_incoming
import zendaza.shared.generated.resources.call_state_onhold

/**
 * Only presentation state lives here; answering, hold, transfer and line selection go through the
 * callbacks. A null onCancelAttendedTransfer is replaced by a no-op when it is handed to the
 * consultation card.
 */
@Composable
fun AudioCallLayout(
    foreground: Call,
    calls: List<Call>,
    audioDevice: AudioDevice,
    onAnswer: () -> Unit,
    onToggleMute: () -> Unit,
    onToggleHold: () -> Unit,
    onDtmf: (String) -> Unit,
    onLocalTone: (String) -> Unit,
    onHangup: () -> Unit,
    onSelectLine: (Long) -> Unit,
    onAddCall: (String, Boolean) -> Unit,
    onMerge: () -> Unit,
    onTransfer: (String, TransferMode) -> Unit,
    onCompleteAttendedTransfer: () -> Unit,
    onCancelAttendedTransfer: (() -> Unit)? = {},
    canCompleteAttended: Boolean,
    canStartTransfer: Boolean,
    transferInProgress: Boolean,
    onSelectAudioDevice: (AudioDevice) -> Unit,
    transferCard: AttendedTransferCard? = null,
) {
    // When true, KeypadMode replaces the whole column, so the focus target and key handler leave
    // the composition until it closes.
    var keypadVisible by remember { mutableStateOf(false) }
    var addCallVisible by remember { mutableStateOf(false) }
    // A counter, not a flag, so every T press gives ActiveAudioCallControls a new value, even if
    // the dialog was already requested once.
    var transferOpenRequests by remember { mutableStateOf(0) }
    // -1 means no line is highlighted. Enter then finds no call through getOrNull and returns
    // false.
    var highlightedLine by remember { mutableStateOf(-1) }

    // Hardware keyboard shortcuts: a focusable root whose focus is
    // requested once the screen is up and no keypad, add-call sheet or
    // incoming call is showing. K opens the keypad, T requests the
    // transfer dialog, A merges or adds a call, the arrows move the
    // highlighted line (wrapping), Enter selects it and Escape clears it.
    // Selection is guarded against an out-of-range highlight.
    val screenFocus = remember { FocusRequester() }
    val incoming = foreground.state == CallState.Incoming
    val connectedCount = calls.count { it.state == CallState.Connected }
    // Merging needs at least two connected lines and no conference already present. For example,
    // two connected plain calls allow it; a connected conference plus one call does not, and the A
    // key then opens the add-call sheet instead.
    val canMerge = connectedCount >= 2 && calls.none { it.isConference }
    // Counts every line whatever its state, so a held line plus an incoming line still enables
    // arrow navigation.
    val multipleLines = calls.size >= 2
    // Re-run when the keypad or sheet closes or the incoming state ends, so focus comes back to
    // the column. runCatching absorbs the exception requestFocus raises when the requester is not
    // attached to a node yet.
    LaunchedEffect(keypadVisible, addCallVisible, incoming) {
        if (hardwareKeyboardNavigationEnabled && !keypadVisible && !addCallVisible && !incoming) {
            runCatching { screenFocus.requestFocus() }
        }
    }
    // Keyed on the values the lambda reads, so it is rebuilt when the call list or merge
    // eligibility changes rather than keeping old ones. State writes go through the delegated
    // state, so they need no key.
    val onKey: (KeyEvent) -> Boolean = remember(canMerge, onMerge, multipleLines, calls, onSelectLine) {
        { event ->
            if (event.type != KeyEventType.KeyDown) {
                // Key-up and other event types are not consumed, so only a press triggers an
                // action.
                false
            } else {
                when (event.key) {
                    Key.K -> { keypadVisible = true; true }
                    Key.T -> { transferOpenRequests++; true }
                    Key.A -> {
                        if (canMerge) onMerge() else addCallVisible = true
                        true
                    }
                    Key.DirectionDown -> {
                        if (multipleLines) {
                            // With three lines, the sequence from no highlight is -1, 0, 1, 2, 0.
                            // Returning multipleLines leaves the arrow unconsumed when there is a
                            // single line.
                            highlightedLine = (highlightedLine + 1).mod(calls.size)
                        }
                        multipleLines
                    }
                    Key.DirectionUp -> {
                        if (multipleLines) {
                            // From no highlight, Up jumps to the last line; from 0, start is -1
                            // and mod (unlike %) turns it into calls.size - 1, so the value never
                            // goes negative.
                            var start = if (highlightedLine < 0) calls.size - 1 else highlightedLine - 1
                            highlightedLine = start.mod(calls.size)
                        }
                        multipleLines
                    }
                    Key.Enter, Key.NumPadEnter -> {
                        // The highlight can outlast a shrinking call list, so indexing is done
                        // with getOrNull. A miss returns false and lets Enter pass on.
                        val call = calls.getOrNull(highlightedLine)
                        if (call != null) {
                            onSelectLine(call.id)
                            true
                        } else {
                            false
                        }
                    }
                    Key.Escape -> {
                        highlightedLine = -1
                        true
                    }
                    else -> false
                }
            }
        }
    }

    // Read only when the timer is shown, but computed on every recomposition.
    val elapsed = rememberElapsedSeconds(foreground)
    val showTimer = foreground.state == CallState.Connected || foreground.isOnHold
    // The first match wins: incoming, then remotely held, then the timer (connected or held
    // locally), then the call's own status label. A connected call held by the far end therefore
    // shows the on-hold text, not the timer.
    val status = when {
        incoming -> stringResource(Res.string.call_state_incoming)
        foreground.isRemotelyHeld -> stringResource(Res.string.call_state_onhold)
        showTimer -> formatCallTimer(elapsed)
        else -> stringResource(foreground.statusLabel())
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        if (keypadVisible) {
            // Digits from this mode go to onDtmf, unlike the add-call sheet, which sends them to
            // onLocalTone.
            KeypadMode(onDigit = onDtmf, onHangup = onHangup) { keypadVisible = false }
        } else {
            // The focus and key modifiers are added only when keyboard navigation is enabled and
            // no call is ringing. That matches the condition under which the effect above requests
            // focus.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .safeContentPadding()
                    .then(
                        if (hardwareKeyboardNavigationEnabled && !incoming)
                            Modifier
                                .focusRequester(screenFocus)
                                .focusable()
                                .onPreviewKeyEvent(onKey)
                        else Modifier,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Defined once so both layout branches wire the controls the same way.
                val controls: @Composable () -> Unit = {
                    ActiveAudioCallControls(
                        foreground = foreground,
                        audioDevice = audioDevice,
                        canMerge = canMerge,
                        canCompleteAttended = canCompleteAttended,
                        canStartTransfer = canStartTransfer,
                        transferInProgress = transferInProgress,
                        transferOpenRequests = transferOpenRequests,
                        onToggleMute = onToggleMute,
                        onOpenKeypad = { keypadVisible = true },
                        onSelectAudioDevice = onSelectAudioDevice,
                        onTransfer = onTransfer,
                        onLocalTone = onLocalTone,
                        onCompleteAttendedTransfer = onCompleteAttendedTransfer,
                        onToggleHold = onToggleHold,
                        onMerge = onMerge,
                        onOpenAddCall = { addCallVisible = true },
                        onHangup = onHangup,
                    )
                }
                // The card gets weight 1f and the header goes inside it in compact form. It is
                // skipped while a call is incoming, so the answer actions always show in the plain
                // layout.
                if (transferCard != null && !incoming) {
                    // The consultation card takes the remaining height;
                    // the controls stay below it.
                    ConsultationCard(
                        card = transferCard,
                        transferInProgress = transferInProgress,
                        onComplete = onCompleteAttendedTransfer,
                        onCancel = onCancelAttendedTransfer ?: {},
                        modifier = Modifier.weight(1f),
                        header = {
                            AudioCallHeader(
                                foreground = foreground,
                                calls = calls,
                                multipleLines = multipleLines,
                                highlightedLine = highlightedLine,
                                statusText = status,
                                onSelectLine = onSelectLine,
                                compact = true,
                            )
                        },
                    )
                    controls()
                    Spacer(Modifier.height(Dimens.spaceS))
                } else {
                    AudioCallHeader(
                        foreground = foreground,
                        calls = calls,
                        multipleLines = multipleLines,
                        highlightedLine = highlightedLine,
                        statusText = status,
                        onSelectLine = onSelectLine,
                    )
                    // Free height is split 2:1 around the actions, which puts them below the
                    // middle of the screen.
                    Spacer(Modifier.weight(2f))
                    if (incoming) {
                        IncomingAudioCallActions(onAnswer = onAnswer, onHangup = onHangup)
                    } else {
                        controls()
                    }
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }

    // Placed outside the Surface so it overlays both keypad mode and the column. Confirming always
    // passes false to onAddCall and does not clear addCallVisible here, and the digits play only
    // as local tones.
    if (addCallVisible) {
        NumberPadSheet(
            onDismiss = { addCallVisible = false },
            onConfirm = { number -> onAddCall(number, false) },
            onDigit = onLocalTone,
        )
    }
}
