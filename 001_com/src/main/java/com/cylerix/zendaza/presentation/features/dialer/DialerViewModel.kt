package com.cylerix.zendaza.presentation.features.dialer

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.audio.DtmfTonePlayer
import com.cylerix.zendaza.domain.model.CallAttempt
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.presentation.model.toCallCommandFailure
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Owns the dialer's entire state: the number being typed and the
 * place-a-call lifecycle (issuing the call and classifying any failure).
 */
class DialerViewModel(
    private val placeCall: PlaceCallUseCase,
    observeCalls: ObserveCallsUseCase,
    private val tonePlayer: DtmfTonePlayer,
) : BaseViewModel<DialerState, DialerIntent, DialerEvent>(DialerState()) {
    /** The number being typed. */
    private val number = MutableStateFlow("")

    /**
     * Dialpad input and whether a call is already live, derived from the
     * call list.
     */
    override val viewState: StateFlow<DialerState> =
        combine(number, observeCalls()) { typed, calls ->
            DialerState(
                number = typed,
                callInProgress = calls.isNotEmpty(),
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, DialerState())

    override fun processIntent(intent: DialerIntent) {
        when (intent) {
            // Sound the DTMF digit, then append it to the number.
            is DialerIntent.DigitPressed -> {
                tonePlayer.play(intent.digit)
                number.value = number.value + intent.digit
            }
            // dropLast on an empty string returns empty, so Backspace never fails.
            DialerIntent.Backspace -> number.value = number.value.dropLast(1)
            DialerIntent.Clear -> number.value = ""
            // Both call intents read the same number; only the media type differs.
            DialerIntent.AudioCall -> startCall(isVideo = false)
            DialerIntent.VideoCall -> startCall(isVideo = true)
        }
    }

    private fun startCall(isVideo: Boolean) {
        // Snapshot the number now; later typing doesn't change the call being placed.
        val typed = number.value
        // Blank or whitespace-only input places no call and sends no event.
        if (typed.isBlank()) return
        // Runs in viewModelScope, so the attempt is cancelled if the ViewModel is cleared; the
        // typed number is kept afterwards.
        viewModelScope.launch {
            when (val attempt = placeCall(typed, isVideo)) {
                // Refused wholesale: nothing was attempted.
                is CallAttempt.Refused -> sendEvent(DialerEvent.CallRefused(attempt.reason))
                // Made it to the backend: classify only a failed outcome.
                is CallAttempt.Placed -> attempt.outcome.toCallCommandFailure()?.let {
                    // Each failure is sent once as an event, not kept in state.
                    sendEvent(DialerEvent.CallFailed(it))
                }
            }
            // An outcome with no failure sends no event.
        }
    }
}
