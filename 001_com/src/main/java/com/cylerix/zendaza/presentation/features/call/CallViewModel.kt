/*
 * Turns call-screen intents into SIP commands and publishes one combined call state for the UI.
 * The call list, active call, audio device, camera-off id and selected line feed callBaseState;
 * that result is then merged with transfer progress, the attended draft and the consultation
 * failure into viewState. Every command goes through command or runCommand, and any failed
 * outcome, as well as failures from the shared bus, becomes a CommandFailed event. An attended
 * transfer lives in attendedDraft from the moment it starts until it is completed or abandoned,
 * while watchers started in init restore the original line and announce an answered consultation.
 */
package com.cylerix.zendaza.presentation.features.call

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.audio.DtmfTonePlayer
import com.cylerix.zendaza.core.sip.SipCommandFailureBus
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState as CallStatus
import com.cylerix.zendaza.domain.model.ConsultationFailure
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.domain.model.isFailure
import com.cylerix.zendaza.domain.usecase.AddCallUseCase
import com.cylerix.zendaza.domain.usecase.AnswerCallUseCase
import com.cylerix.zendaza.domain.usecase.AttendedTransferUseCase
import com.cylerix.zendaza.domain.usecase.EndCallUseCase
import com.cylerix.zendaza.domain.usecase.MergeIntoConferenceUseCase
import com.cylerix.zendaza.domain.usecase.ObserveActiveCallUseCase
import com.cylerix.zendaza.domain.usecase.ObserveAudioDeviceUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveConsultationFailureUseCase
import com.cylerix.zendaza.domain.usecase.ObserveTransferUseCase
import com.cylerix.zendaza.domain.usecase.RemoveFromConferenceUseCase
import com.cylerix.zendaza.domain.usecase.SelectLineUseCase
import com.cylerix.zendaza.domain.usecase.SendDtmfUseCase
import com.cylerix.zendaza.domain.usecase.SetAudioDeviceUseCase
import com.cylerix.zendaza.domain.usecase.SetHoldUseCase
import com.cylerix.zendaza.domain.usecase.SetMuteUseCase
import com.cylerix.zendaza.domain.usecase.StartConsultationUseCase
import com.cylerix.zendaza.domain.usecase.SwitchCameraUseCase
import com.cylerix.zendaza.domain.usecase.ToggleLocalVideoUseCase
import com.cylerix.zendaza.domain.usecase.TransferCallUseCase
import com.cylerix.zendaza.presentation.model.toCallCommandFailure
import com.cylerix.zendaza.presentation.util.attendedTransferCard

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Observe use cases that are not kept as properties are read only once, while the view model is
 * being built; the kept ones are called per intent.
 */
class CallViewModel(
    observeCalls: ObserveCallsUseCase,
    observeActiveCall: ObserveActiveCallUseCase,
    observeAudioDevice: ObserveAudioDeviceUseCase,
    observeTransfer: ObserveTransferUseCase,
    private val answerCall: AnswerCallUseCase,
    private val endCall: EndCallUseCase,
    private val setMute: SetMuteUseCase,
    private val setHold: SetHoldUseCase,
    private val sendDtmfUseCase: SendDtmfUseCase,
    private val toggleLocalVideo: ToggleLocalVideoUseCase,
    private val switchCameraUseCase: SwitchCameraUseCase,
    private val addCallUseCase: AddCallUseCase,
    internal val startConsultation: StartConsultationUseCase,
    observeConsultationFailure: ObserveConsultationFailureUseCase,
    internal val selectLineUseCase: SelectLineUseCase,
    private val mergeIntoConference: MergeIntoConferenceUseCase,
    private val removeFromConference: RemoveFromConferenceUseCase,
    private val transferCallUseCase: TransferCallUseCase,
    internal val attendedTransferUseCase: AttendedTransferUseCase,
    private val setAudioDeviceUseCase: SetAudioDeviceUseCase,
    commandFailures: SipCommandFailureBus,
    private val tonePlayer: DtmfTonePlayer,
) : BaseViewModel<CallState, CallIntent, CallEvent>(CallState()) {

    /**
     * Handlers read calls.value synchronously, so each command acts on the latest snapshot without
     * waiting for a new emission.
     */
    internal val calls: StateFlow<List<Call>> = observeCalls()
    /**
     * Passed to attendedStateFor in every attended check, so a new failure changes canComplete and
     * consultationFailed wherever they are read.
     */
    private val consultationFailure: StateFlow<ConsultationFailure?> =
        observeConsultationFailure()

    /** Incoming video call whose camera the user turned off before answering. */
    internal val incomingCameraOffCallId = MutableStateFlow<Long?>(null)

    /** User-intended target line; falls back to the foreground when it disappears. */
    private val selectedCallId = MutableStateFlow<Long?>(null)

    /** The in-progress attended consultation, if the user started one. */
    internal val attendedDraft = MutableStateFlow<AttendedTransferDraft?>(null)

    /**
     * The consultation the user has already been told "answered" about, so the
     * announcement fires once per second-leg rather than on every resample.
     */
    private var announcedConsultationId: Long? = null

    /**
     * Each collector runs in viewModelScope and stops only when that scope is cancelled.
     */
    init {
        // Native/bridge command failures surface as a one-shot event.
        viewModelScope.launch {
            // These outcomes come from the shared bus, not from this class's commands; an outcome
            // that toCallCommandFailure maps to null sends nothing.
            commandFailures.failures.collect { outcome ->
                outcome.toCallCommandFailure()?.let { sendEvent(CallEvent.CommandFailed(it)) }
            }
        }
        // Drop a selected line once it is gone.
        viewModelScope.launch {
            calls.collect { list ->
                val selected = selectedCallId.value
                if (selected != null && list.none { it.id == selected }) {
                    selectedCallId.value = null
                }
            }
        }
        // Restore the original line when the attended draft ends.
        viewModelScope.launch {
            watchAttendedTransferDraft(calls, attendedDraft) { original ->
                command { selectLineUseCase(original) }
            }
        }
        // Announce once when the consultation leg can be completed.
        viewModelScope.launch {
            // The failure value is discarded, but it is part of combine so that a change in it
            // still re-runs the check; announceAnsweredConsultation de-duplicates the result.
            combine(calls, attendedDraft, consultationFailure) { list, draft, _ ->
                list to draft
            }.collect { (list, draft) ->
                announceAnsweredConsultation(list, draft)
            }
        }
    }

    /**
     * WhileSubscribed(5_000) keeps the upstream running for five seconds after the last collector
     * leaves; until the first emission the value is a default CallState().
     */
    private val baseState: StateFlow<CallState> = callBaseState(
        calls,
        observeActiveCall(),
        observeAudioDevice(),
        incomingCameraOffCallId,
        selectedCallId,
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CallState())

    /**
     * Handlers read viewState.value for foregroundCall and transferInProgress, so those checks see
     * whatever value this StateFlow last held.
     */
    override val viewState: StateFlow<CallState> = combine(
        baseState,
        observeTransfer(),
        attendedDraft,
        consultationFailure,
    ) { state, transfer, draft, failure ->
        callViewState(state, transfer, draft, failure)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CallState())

    internal fun announceAnsweredConsultation(currentCalls: List<Call>, draft: AttendedTransferDraft?) {
        // Returns when there is no draft or attendedStateFor yields null for the current list and
        // failure.
        val state = draft?.let { currentCalls.attendedStateFor(it, consultationFailure.value) } ?: return
        // Only a consultation that is known and can be completed is announced.
        val consultationId = state.consultationCallId?.takeIf { state.canComplete } ?: return
        if (announcedConsultationId == consultationId) return
        // The id is recorded before the name lookup, so a null card name still counts as announced
        // for this consultation id.
        announcedConsultationId = consultationId
        val name = attendedTransferCard(state, currentCalls)?.consultation ?: return
        sendEvent(CallEvent.ConsultationAnswered(consultationId, name))
    }

    protected override fun processIntent(intent: CallIntent) {
        when (intent) {
            CallIntent.Answer                   -> answer()
            CallIntent.ToggleIncomingCamera -> toggleIncomingCamera()
            CallIntent.ToggleMute               -> toggleMute()
            CallIntent.ToggleHold               -> toggleHold()
            CallIntent.ToggleVideo              -> toggleVideo()
            CallIntent.SwitchCamera             -> switchCamera()
            is CallIntent.SendDtmf -> {
                // Play the local confirmation tone, then signal the engine.
                tonePlayer.play(intent.digit)
                // The tone plays even with no target call; sendDtmf then returns without sending
                // anything.
                sendDtmf(intent.digit)
            }
            // Local confirmation tone only — does not signal the engine.
            is CallIntent.LocalTone             -> tonePlayer.play(intent.digit)
            CallIntent.Hangup                   -> hangup()
            is CallIntent.SelectLine            -> selectLine(intent.callId)
            is CallIntent.AddCall               -> addCall(intent.number, intent.isVideo)
            CallIntent.Merge                    -> merge()
            is CallIntent.RemoveParticipant     -> removeParticipant(intent.callId)
            is CallIntent.Transfer              -> transfer(intent.target, intent.mode)
            is CallIntent.CompleteAttendedTransfer -> completeAttendedTransfer(intent.expectedConsultationCallId)
            is CallIntent.CancelAttendedTransfer -> cancelAttendedTransfer(intent.expectedConsultationCallId)
            is CallIntent.SelectAudioDevice -> selectAudioDevice(intent.device)
        }
    }

    private fun answer() {
        val call = currentTarget() ?: return
        // The camera starts unless the user turned it off for this call.
        val startCamera = incomingCameraOffCallId.value != call.id
        command { answerCall(call.id, call.isVideo, startCamera) }
    }

    private fun toggleIncomingCamera() {
        val call = currentTarget() ?: return
        // Only an incoming video call can have its camera pre-toggled.
        if (!call.isVideo || call.state != CallStatus.Incoming) return

        // A second toggle on the same call clears the flag; a toggle on a different call replaces
        // the remembered id, so at most one call is tracked.
        incomingCameraOffCallId.value = if (incomingCameraOffCallId.value == call.id) {
            null
        } else {
            call.id
        }
    }

    private fun toggleMute() {
        val call = currentTarget() ?: return
        // For a conference target, the mute decision covers every call in the list that is marked
        // as a conference.
        val conferenceParticipants = if (call.isConference) {
            calls.value.filter { it.isConference }
        } else {
            emptyList()
        }
        // Example: with three conference calls, two of them muted, muted becomes true; only when
        // all three are muted does it become false. The command still goes only to call.id.
        val muted = if (conferenceParticipants.isNotEmpty()) {
            !conferenceParticipants.all(Call::isMuted)
        } else {
            !call.isMuted
        }
        command { setMute(call.id, muted) }
    }

    private fun toggleHold() {
        val call = currentTarget() ?: return
        // The new hold state is the inverse of the snapshot; a second tap before the list updates
        // sends the same value again.
        command { setHold(call.id, !call.isOnHold) }
    }

    private fun toggleVideo() {
        val call = currentTarget() ?: return
        command { toggleLocalVideo(call.id, !call.hasLocalVideo) }
    }

    private fun switchCamera() {
        val call = currentTarget() ?: return
        command { switchCameraUseCase(call.id) }
    }

    private fun sendDtmf(digit: String) {
        val call = currentTarget() ?: return
        command { sendDtmfUseCase(call.id, digit) }
    }

    private fun hangup() {
        val call = currentTarget() ?: return
        command { endCall(call.id) }
    }

    private fun selectLine(callId: Long) {
        // Unknown ids and ended lines are ignored.
        val line = calls.value.firstOrNull { it.id == callId && it.state != CallStatus.Ended } ?: return
        selectedCallId.value = line.id
        // A line that is not yet connected changes only the local selection used by currentTarget.
        if (line.state == CallStatus.Connected) {
            // Only an established line is selected at the native layer.
            command { selectLineUseCase(line.id) }
        }
    }

    private fun addCall(number: String, isVideo: Boolean) {
        // A blank number sends nothing; any other number is passed on untrimmed.
        if (number.isNotBlank()) command { addCallUseCase(number, isVideo) }
    }

    private fun merge() {
        command { mergeIntoConference() }
    }

    private fun removeParticipant(callId: Long) {
        command { removeFromConference(callId) }
    }

    private fun transfer(target: String, mode: TransferMode) {
        val current = currentTarget() ?: return
        // Ignore while a transfer or consultation is already in flight.
        if (target.isBlank() || viewState.value.transferInProgress || attendedDraft.value != null) return
        when (mode) {
            // Blind transfer passes the target exactly as typed; only the attended path trims it.
            TransferMode.BLIND -> command { transferCallUseCase(current.id, target, mode) }
            TransferMode.ATTENDED -> startAttendedConsultation(current.id, target.trim())
        }
    }

    private fun startAttendedConsultation(originalCallId: Long, target: String) {
        // Ids of every line that exists before the consultation is placed; the draft carries them
        // into awaitConsultationMatch.
        val snapshotIds = calls.value.map { it.id }.toSet()
        val draft = AttendedTransferDraft(originalCallId, target, snapshotIds)
        // The draft is set before the coroutine starts, so a second transfer intent is rejected
        // right away by the attendedDraft check.
        attendedDraft.value = draft

        viewModelScope.launch {
            // Cancellation is rethrown by runCommand; any other exception becomes NativeRejected,
            // which counts as a failure here.
            val outcome = runCommand { startConsultation(originalCallId, target) }
            if (outcome.isFailure) {
                // Hand the call back to the original and release the draft.
                abandonAttendedTransfer(draft)
                report(outcome)
                return@launch
            }
            // Waits up to 15_000 ms; on timeout match is null and is handled in the same way as
            // Pending.
            val match = withTimeoutOrNull(ATTENDED_CONSULTATION_TIMEOUT_MS) {
                awaitConsultationMatch(this@CallViewModel, draft)
            }
            // If the draft was replaced or cleared while waiting, whoever did that now owns
            // cleanup, so nothing is reported here.
            if (attendedDraft.value != draft) return@launch // already retargeted/cancelled
            when (match) {
                is ConsultationMatch.Resolved -> Unit
                ConsultationMatch.Ambiguous -> {
                    abandonAttendedTransfer(draft)
                    report(SipCommandOutcome.InvalidInput)
                }
                ConsultationMatch.Pending, null -> {
                    // Timed out with nothing (or something pending) — restore the
                    // original line and report the timeout.
                    abandonAttendedTransfer(draft)
                    report(SipCommandOutcome.TimedOut)
                }
            }
        }
    }

    internal fun abandonAttendedTransfer(draft: AttendedTransferDraft) {
        // compareAndSet lets only the first abandon for this draft do the cleanup; a later or
        // stale draft is left untouched.
        if (!attendedDraft.compareAndSet(draft, null)) return
        // The original line is re-selected only if it still exists in the call list.
        if (calls.value.any { it.id == draft.originalCallId }) {
            command { selectLineUseCase(draft.originalCallId) }
        }
    }

    private fun completeAttendedTransfer(expectedConsultationCallId: Long?) {
        val draft = attendedDraft.value ?: return
        // The state is computed from the current snapshot, not from viewState, so it uses the
        // newest calls and failure.
        val attended = calls.value.attendedStateFor(draft, consultationFailure.value) ?: return
        // A surface can never complete/cancel a consultation it did not show.
        if (expectedConsultationCallId != null && attended.consultationCallId != expectedConsultationCallId) return
        // A request that arrives while a transfer is already running, or before the leg can be
        // completed, is dropped silently.
        if (viewState.value.transferInProgress || !attended.canComplete) return
        // The consultation must be known and unambiguous.
        val consultationCallId = attended.consultationCallId?.takeUnless { attended.ambiguous }
            ?: run {
                // An unknown or ambiguous consultation is reported as InvalidInput rather than
                // ignored.
                report(SipCommandOutcome.InvalidInput)
                return
            }

        viewModelScope.launch {
            val outcome = runCommand { attendedTransferUseCase(attended.originalCallId, consultationCallId) }
            // Only an accepted transfer releases the draft; a failed one leaves
            // it in place so a retry remains possible.
            if (outcome is SipCommandOutcome.Accepted) attendedDraft.value = null
            report(outcome)
        }
    }

    private fun cancelAttendedTransfer(expectedConsultationCallId: Long) {
        val draft = attendedDraft.value ?: return
        val attended = calls.value.attendedStateFor(draft, consultationFailure.value) ?: return
        // The surfaced step must be the specific consultation that failed.
        if (attended.consultationCallId != expectedConsultationCallId) return
        // Cancellation applies only to a consultation marked as failed, and never while a transfer
        // is running.
        if (!attended.consultationFailed || viewState.value.transferInProgress) return
        // Re-check at dispatch so a reconnect in the meantime suppresses the hangup.
        command {
            // The state is recomputed inside the launched command because calls or the failure may
            // have changed since the intent was checked.
            val current = attendedDraft.value
                ?.let { calls.value.attendedStateFor(it, consultationFailure.value) }
            if (current?.consultationCallId == expectedConsultationCallId &&
                current.consultationFailed &&
                !viewState.value.transferInProgress
            ) {
                endCall(expectedConsultationCallId)
            } else {
                // InvalidInput is handed to report in command, so a cancel that was suppressed can
                // still surface as a failure event.
                SipCommandOutcome.InvalidInput
            }
        }
    }

    private fun selectAudioDevice(device: AudioDevice) {
        command { setAudioDeviceUseCase(device) }
    }

    private fun command(block: suspend () -> SipCommandOutcome) {
        // Fire-and-forget: the caller returns at once, and each command runs in its own coroutine
        // with no ordering between them.
        viewModelScope.launch { report(runCommand(block)) }
    }

    /**
     * Runs a command and returns its outcome, mapping a thrown exception to a
     * native rejection. Cancellation propagates.
     */
    private suspend fun runCommand(block: suspend () -> SipCommandOutcome): SipCommandOutcome =
        try {
            block()
        } catch (cancellation: CancellationException) {
            // Rethrowing keeps viewModelScope cancellation working; swallowing it would let the
            // coroutine go on after the view model is cleared.
            throw cancellation
        } catch (_: Exception) {
            // Any other exception from a use case is turned into NativeRejected instead of
            // crashing the scope.
            SipCommandOutcome.NativeRejected()
        }

    internal fun report(outcome: SipCommandOutcome) {
        // Outcomes that toCallCommandFailure maps to null produce no event.
        outcome.toCallCommandFailure()?.let { sendEvent(CallEvent.CommandFailed(it)) }
    }

    /**
     * resolveCallTarget receives both the selected id and the foreground call from viewState; the
     * selection watcher in init clears ids that no longer exist.
     */
    private fun currentTarget(): Call? =
        calls.value.resolveCallTarget(
            selectedCallId.value,
            viewState.value.foregroundCall,
        )

    /**
     * This 15-second limit is the one applied in startAttendedConsultation.
     */
    private companion object {
        /** How long to wait for the consultation leg to appear. */
        const val ATTENDED_CONSULTATION_TIMEOUT_MS = 15_000L
    }
}

/** Time allowed for a consultation call to finish setting up. */
const val CONSULTATION_SETUP_TIMEOUT_MS = 15_000L
