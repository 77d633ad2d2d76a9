/*
 * Chooses one of three call screens for the foreground call and passes each only the callbacks and
 * flags it takes. The checks run in a fixed order: conference first, then video, then audio. Calls
 * stay in the caller's lists and the actions run in the caller's lambdas; this function keeps no
 * state of its own.
 */
package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.presentation.util.AttendedTransferCard

/**
 * The attended-transfer inputs (the completion and cancel callbacks, the completion flag and the
 * transfer card) reach only the audio layout. The nullable cancel callback defaults to a no-op and
 * the card to null.
 */
@Composable
fun CallContent(
    foreground: Call,
    calls: List<Call>,
    audioDevice: AudioDevice,
    incomingCameraOn: Boolean,
    onAnswer: () -> Unit,
    onToggleIncomingCamera: () -> Unit,
    onToggleMute: () -> Unit,
    onToggleHold: () -> Unit,
    onToggleVideo: () -> Unit,
    onSwitchCamera: () -> Unit,
    onDtmf: (String) -> Unit,
    onLocalTone: (String) -> Unit,
    onHangup: () -> Unit,
    onSelectLine: (Long) -> Unit,
    onAddCall: (uri: String, atg: Boolean) -> Unit,
    onMerge: () -> Unit,
    onRemoveParticipant: (participantCallId: Long) -> Unit,
    onTransfer: (dest: String, mode: TransferMode) -> Unit,
    onCompleteAttendedTransfer: () -> Unit,
    onCancelAttendedTransfer: (() -> Unit)? = {},
    canCompleteAttended: Boolean,
    canStartTransfer: Boolean,
    transferInProgress: Boolean,
    onSelectAudioDevice: (AudioDevice) -> Unit,
    transferCard: AttendedTransferCard? = null
) {
    // The conference check comes before the video check, so a call with both isConference and
    // isVideo true gets the conference layout.
    if (foreground.isConference) {
        // Participants are every entry in calls flagged as a conference. For example, three calls
        // with two flagged give two participants. The foreground is included only if it also
        // appears in calls.
        val members = calls.filter { it.isConference }
        // Transfer is allowed here only when canStartTransfer is true and no transfer is already
        // in progress.
        ConferenceLayout(
            foreground = foreground,
            participants = members,
            canStartTransfer = canStartTransfer && !transferInProgress,
            audioDevice = audioDevice,
            onToggleMute = onToggleMute,
            onToggleHold = onToggleHold,
            onDtmf = onDtmf,
            onLocalTone = onLocalTone,
            onRemoveParticipant = onRemoveParticipant,
            onTransfer = onTransfer,
            onSelectAudioDevice = onSelectAudioDevice,
            onMerge = onMerge,
            onHangup = onHangup
        )
    } else if (foreground.isVideo) {
        // The video layout gets no DTMF, add-call, merge or transfer actions. It alone receives
        // the incoming-camera, video-toggle and camera-switch inputs.
        VideoCallLayout(
            call = foreground,
            calls = calls,
            audioDevice = audioDevice,
            incomingCameraOn = incomingCameraOn,
            onAnswer = onAnswer,
            onToggleIncomingCamera = onToggleIncomingCamera,
            onToggleMute = onToggleMute,
            onToggleVideo = onToggleVideo,
            onSwitchCamera = onSwitchCamera,
            onToggleHold = onToggleHold,
            onSelectLine = onSelectLine,
            onSelectAudioDevice = onSelectAudioDevice,
            onHangup = onHangup
        )
    } else {
        // The audio layout gets canStartTransfer and transferInProgress as separate values, not
        // combined as the conference layout gets them.
        AudioCallLayout(
            foreground = foreground,
            calls = calls,
            audioDevice = audioDevice,
            onAnswer = onAnswer,
            onToggleMute = onToggleMute,
            onToggleHold = onToggleHold,
            onDtmf = onDtmf,
            onLocalTone = onLocalTone,
            onHangup = onHangup,
            onSelectLine = onSelectLine,
            onAddCall = onAddCall,
            onMerge = onMerge,
            onTransfer = onTransfer,
            onCompleteAttendedTransfer = onCompleteAttendedTransfer,
            onCancelAttendedTransfer = onCancelAttendedTransfer,
            canCompleteAttended = canCompleteAttended,
            canStartTransfer = canStartTransfer,
            transferInProgress = transferInProgress,
            onSelectAudioDevice = onSelectAudioDevice,
            transferCard = transferCard
        )
    }
}

/** Side inset of the call button row. */
val callButtonRowInset = 60.dp
