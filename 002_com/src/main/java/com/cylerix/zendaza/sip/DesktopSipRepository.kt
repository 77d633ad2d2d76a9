package com.cylerix.zendaza.sip

import java.util.Properties
import java.io.FileInputStream
import java.io.File
import com.cylerix.zendaza.core.sip.CallTerminator
import com.cylerix.zendaza.core.sip.TransferCoordinator
import com.cylerix.zendaza.core.sip.consultation.ConsultationMonitor
import com.cylerix.zendaza.core.sip.dtmfCode
import com.cylerix.zendaza.core.sip.nativeFlag
import com.cylerix.zendaza.core.sip.parseConnectedIdentity
import com.cylerix.zendaza.core.sip.portSipOutcome
import com.cylerix.zendaza.core.sip.sipDiagnostics
import com.cylerix.zendaza.core.sip.sipUserPart
import com.cylerix.zendaza.data.remote.platformIsDebugBuild
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallEndReason
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.CameraSelection
import com.cylerix.zendaza.domain.model.ConsultationFailure
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.domain.model.TransferProgress
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import com.cylerix.zendaza.domain.repository.SipRepository
import com.sun.jna.Native
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** SIP engine for the desktop target, backed by the PortSIP bridge via [PortSipNative]. */
class DesktopSipRepository(
    private val terminator: CallTerminator,
    private val mediaProfiles: SipMediaProfileRepository,
) : SipRepository, DesktopVideoSource {

    private val native: PortSipNative = Native.load("portsipbridge", PortSipNative::class.java)

    private val _registrationState = MutableStateFlow<SipRegistrationState>(SipRegistrationState.NotRegistered)
    override val registrationState: StateFlow<SipRegistrationState> = _registrationState.asStateFlow()

    private val _calls = MutableStateFlow<List<Call>>(emptyList())

    override val calls: StateFlow<List<Call>> = _calls.asStateFlow()
    /**
     * These are getters, read on access, so the later declaration of `video` is initialized before
     * any caller reaches them.
     */
    override val localVideo: VideoJitterBuffer get() = video.localVideo
    override val remoteVideo: VideoJitterBuffer get() = video.remoteVideo
    // Receives decoded frames from the native video callback.
    private val video = VideoFrameReceiver()
    // Transfer lifecycle lives in the shared `:core:sip` TransferCoordinator.
    private val transfers = TransferCoordinator()
    /** The active transfer's lifecycle. */
    override val transferState: StateFlow<TransferProgress?> = transfers.state
    // Consultation validation and dialog-subscription progress live in the shared
    // :core:sip ConsultationMonitor.
    private val consultations = ConsultationMonitor(
        calls,
        CoroutineScope(SupervisorJob() + Dispatchers.Default),
        { uri -> native.portsip_subscribe_dialog(uri) },
        { id -> native.portsip_unsubscribe_dialog(id) },
    )

    override val consultationFailure: StateFlow<ConsultationFailure?> = consultations.failure

    private val _audioDevice = MutableStateFlow(AudioDevice.SPEAKER)
    override val audioDevice: StateFlow<AudioDevice> = _audioDevice.asStateFlow()

    /** The last account registered, so it can be re-registered. */
    private var lastAccount: SipExtension? = null
    /** Do-not-disturb flag, read by the incoming-call callback. */
    @Volatile
    private var doNotDisturb: Boolean = false
    // Verbose SDK debug logging, decided once from the shared diagnostics policy and applied at registration.
    private val verboseLogging: Int =
        sipDiagnostics(platformIsDebugBuild(), true).nativeFlag()

    /**
     * Each callback stays in a field for the repository's lifetime because JNA may reclaim an
     * unreachable callback object while native code still holds its pointer. Turning one of these
     * into a local or inline lambda would break that.
     */
    private val onRegSuccess = PortSipNative.OnRegisterSuccess {
        _registrationState.value = SipRegistrationState.Registered
    }

    private val onRegFailure = PortSipNative.OnRegisterFailure { code ->
        _registrationState.value = SipRegistrationState.fromRegisterFailureCode(code)
    }

    private val onIncoming = PortSipNative.OnCallIncoming { sessionId, caller, callerName, isVideo ->
        val declinedByDoNotDisturb = doNotDisturb
        if (declinedByDoNotDisturb || _calls.value.any { it.isVideo }) {
            // Reject while DND is on or a video call is in progress; only a successful
            // rejection under DND is recorded as a declined call.
            val rejected = portSipOutcome(native.portsip_reject(sessionId)) is SipCommandOutcome.Accepted
            if (declinedByDoNotDisturb && rejected) {
                // A DND-declined call is never added to _calls, and the ringtone never starts. It
                // goes straight to the terminator, keyed by session id.
                terminator.terminateUnentered(
                    Call(
                        id = sessionId,
                        remoteNumber = sipUserPart(caller ?: ""),
                        displayName = callerName?.takeIf { it.isNotBlank() },
                        isVideo = isVideo != 0,
                        state = CallState.Incoming,
                        direction = CallDirection.Incoming,
                        startedAtMillis = System.currentTimeMillis(),
                    ),
                    CallEndReason.DeclinedByDoNotDisturb,
                    "desktop-dnd:$sessionId",
                )
            }
            // Returning here means no row and no ringtone for a rejected call.
            return@OnCallIncoming
        }
        upsert(Call(
            id = sessionId,
            remoteNumber = sipUserPart(caller ?: ""),
            displayName = callerName?.takeIf { it.isNotBlank() },
            isVideo = isVideo != 0,
            state = CallState.Incoming,
            direction = CallDirection.Incoming,
        ))
        // The ringtone starts only after the row is published.
        DesktopRingtone.start()
    }

    private val onConnected = PortSipNative.OnCallConnected { sessionId ->
        DesktopRingtone.stop()
        // The state is set before the lookup below, so the video start sees the Connected row.
        mutate(sessionId) { it.copy(state = CallState.Connected, startedAtMillis = System.currentTimeMillis()) }
        // Start video explicitly with the call's camera and send policy.
        calls.value.firstOrNull { it.id == sessionId && it.isVideo }?.let { call ->
            native.portsip_start_video(
                sessionId,
                call.cameraSelection.deviceId(),
                if (call.startCameraOnConnect) 1 else 0,
            )
            mutate(sessionId) {
                it.copy(
                    // Record the requested send state; the start result is not checked.
                    hasLocalVideo = call.startCameraOnConnect,
                    hasRemoteVideo = true,
                )
            }
        }
    }

    private val onClosed = PortSipNative.OnCallClosed { sessionId ->
        DesktopRingtone.stop()
        // dropCall also clears the call's video frames and any conference that falls below two
        // legs.
        dropCall(sessionId, CallEndReason.RemoteOrSdkClosed)
    }

    // Forwards a dialog NOTIFY only when the headers and body are present and within
    // bounds; anything else ends the subscription.
    private val onDialogNotify = PortSipNative.OnDialogNotify { id, signaling, body, length ->
        if (
            signaling == null ||
            signaling.length > 65536 ||
            body == null ||
            length !in 1..16384
        ) {
            consultations.onSubscriptionEnded(id)
        } else {
            // Reads exactly `length` bytes from the native buffer and decodes them as UTF-8. The
            // bounds check above guarantees 1..16384, so an empty, negative or oversized length
            // never reaches the read; 16385 ends the subscription instead.
            val text = body.getByteArray(0, length).decodeToString()
            consultations.onNotify(id, signaling, text)
        }
    }

    private val onDialogEnded = PortSipNative.OnDialogEnded { id ->
        consultations.onSubscriptionEnded(id)
    }

    // Passes bounded signaling messages to the consultation monitor, split by direction.
    private val onDialogSignaling = PortSipNative.OnDialogSignaling { sending, rawSignaling ->
        if (rawSignaling == null || rawSignaling.length > 65536) return@OnDialogSignaling
        // A non-zero flag means the message was sent; zero means it was received.
        if (sending != 0) consultations.onSendingSignaling(rawSignaling)
        else consultations.onReceivedSignaling(rawSignaling)
    }

    /**
     * Registered once in init and fired by the bridge on wake.
     */
    private val onWake = PortSipNative.OnWake {
        // Refresh the registration on wake only while idle: not while a registration is
        // in flight and not while a call is connected.
        if (lastAccount != null &&
            _registrationState.value != SipRegistrationState.Registering &&
            _calls.value.none { it.state == CallState.Connected }) {
            native.portsip_refresh_registration()
        }
    }

    private val onRemoteHold = PortSipNative.OnRemoteHold { sessionId ->
        mutate(sessionId) { it.copy(isRemotelyHeld = true) }
    }

    private val onRemoteUnHold = PortSipNative.OnRemoteUnHold { sessionId ->
        mutate(sessionId) { it.copy(isRemotelyHeld = false) }
    }

    // A parsed re-INVITE: refresh the peer identity from the message.
    private val onCallUpdated = PortSipNative.OnCallUpdated { sessionId, sipMessage ->
        parseConnectedIdentity(sipMessage)?.let { identity ->
            mutate(sessionId) { it.copy(remoteNumber = identity.number, displayName = identity.displayName) }
        }
    }

    /**
     * Transfer events are forwarded by session id; the coordinator owns their meaning.
     */
    private val onReferAccepted = PortSipNative.OnReferAccepted { sessionId ->
        transfers.onReferAccepted(sessionId)
    }
    private val onTransferProgress = PortSipNative.OnTransferProgress { sessionId ->
        transfers.onTransferProgressing(sessionId)
    }
    private val onTransferSuccess = PortSipNative.OnTransferSuccess { sessionId ->
        transfers.onTransferSucceeded(sessionId)
    }
    private val onTransferFailure = PortSipNative.OnTransferFailure { sessionId, statusCode ->
        transfers.onTransferFailed(sessionId, statusCode)
    }

    /**
     * The native int flag becomes a Boolean; zero means a remote frame.
     */
    private val onVideoFrame = PortSipNative.OnVideoFrame { sessionId, isLocal, width, height, frameData, dataLength ->
        video.submit(sessionId, isLocal != 0, width, height, frameData, dataLength)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below every callback field or it would hand null handlers to the bridge. Registering
     * here means every native event has a handler before register() can be called.
     */
    init {
        native.portsip_set_dialog_callbacks(onDialogNotify, onDialogEnded)
        native.portsip_set_dialog_signaling_callback(onDialogSignaling)
        native.portsip_set_callbacks(onRegSuccess, onRegFailure, onIncoming, onConnected, onClosed)
        native.portsip_set_wake_callback(onWake)
        native.portsip_set_hold_callbacks(onRemoteHold, onRemoteUnHold)
        native.portsip_set_updated_callback(onCallUpdated)
        native.portsip_set_transfer_callbacks(
            onReferAccepted, onTransferProgress, onTransferSuccess, onTransferFailure,
        )
        native.portsip_set_video_frame_callback(onVideoFrame)
    }

    override suspend fun startConsultation(originalCallId: Long, target: String): SipCommandOutcome =
        consultations.start(
            originalCallId,
            target,
            lastAccount,
        ) {
            // The consultation leg is dialed through addCall, so the active line is held first and
            // a refused hold stops the consultation.
            addCall(target, false)
        }

    override suspend fun register(extension: SipExtension) {
        // Stored before the native call so reregister() and the wake refresh can retry even when
        // this attempt fails.
        lastAccount = extension
        // Registering is set before the native call so an OnRegisterSuccess or OnRegisterFailure
        // that arrives during portsip_register is not overwritten afterwards. On a zero return the
        // state is left to those callbacks.
        _registrationState.value = SipRegistrationState.Registering
        val selectedCodecs = mediaProfiles.registrationCodecs(extension)
        native.portsip_register(
            extension.sipUsername,
            extension.sipPassword,
            extension.domain,
            extension.port,
            extension.transport,
            extension.displayName ?: extension.sipUsername,
            loadLicenseKey(),
            selectedCodecs.audioNames(),
            selectedCodecs.videoNames(),
            verboseLogging,
        ).let { code ->
            if (code != 0) {
                // A non-zero return means registration did not start; report it here so the
                // state does not stay on Registering.
                _registrationState.value = SipRegistrationState.NetworkFailed
            }
        }
    }

    override suspend fun unregister() {
        // A consultation must not outlive the registration that created it.
        consultations.reset()
        // Cleared first so a wake callback during teardown no longer refreshes the registration.
        lastAccount = null
        teardownCalls()   // media sessions must not outlive registration
        native.portsip_unregister()
        _registrationState.value = SipRegistrationState.NotRegistered
    }

    /** Stores the do-not-disturb flag used by the incoming-call callback. */
    override suspend fun setDoNotDisturb(enabled: Boolean) {
        doNotDisturb = enabled
    }

    override suspend fun reregister() {
        // Nothing happens if no account was registered, or after unregister cleared it.
        val account = lastAccount ?: return
        // Refresh in place while registered or while a call is connected; otherwise
        // restart the registration from scratch.
        val healthy = _registrationState.value == SipRegistrationState.Registered
        val inCall =
            _calls.value.any { call -> call.state == CallState.Connected }
        if (healthy || inCall) {
            native.portsip_refresh_registration()
            return
        }
        // A full restart happens only when the state is not Registered and no call is connected.
        // The consultation and unentered terminations are cleared before the native unregister.
        consultations.reset()
        terminator.clearUnenteredTerminations()
        native.portsip_unregister()
        register(account)
    }

    override suspend fun makeCall(number: String, isVideo: Boolean): SipCommandOutcome {
        if (number.isBlank()) return SipCommandOutcome.InvalidInput
        val sessionId = native.portsip_make_call(number, if (isVideo) 1 else 0)
        // A negative session id is the bridge's error code, narrowed to Int for portSipOutcome.
        if (sessionId < 0) return portSipOutcome(sessionId.toInt())
        upsert(Call(
            id = sessionId,
            remoteNumber = number,
            isVideo = isVideo,
            state = CallState.Dialing,
            direction = CallDirection.Outgoing,
        ))
        return SipCommandOutcome.Accepted
    }

    override suspend fun answer(
        callId: Long,
        isVideo: Boolean,
        startCamera: Boolean,
    ): SipCommandOutcome {
        if (calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        val outcome = portSipOutcome(native.portsip_answer(callId, if (isVideo) 1 else 0))
        if (outcome is SipCommandOutcome.Accepted) {
            // The ringtone stops only when the bridge accepted the answer.
            DesktopRingtone.stop()
            // Recorded only for video answers. onConnected reads it to decide whether the camera
            // sends from the start.
            if (isVideo) mutate(callId) { it.copy(startCameraOnConnect = startCamera) }
        }
        return outcome
    }

    override suspend fun endCall(callId: Long): SipCommandOutcome {
        val call = calls.value.firstOrNull { it.id == callId } ?: return SipCommandOutcome.CallNotFound
        // Hanging up a merged call ends the whole conference.
        if (call.isConference) return endConference()
        // An unanswered call is rejected rather than hung up, and is recorded as a local decline.
        val reason = if (call.state == CallState.Incoming) {
            CallEndReason.LocalDecline
        } else {
            CallEndReason.LocalHangup
        }
        // Every prepare is paired with remove on success or cancelPrepared on failure. Keep that
        // pairing if another exit path is added.
        val outcome = portSipOutcome(terminator.prepare(callId, reason).let {
            if (call.state == CallState.Incoming) native.portsip_reject(callId) else native.portsip_hangup(callId)
        })
        if (outcome is SipCommandOutcome.Accepted) {
            DesktopRingtone.stop()
            remove(callId, reason)
        } else terminator.cancelPrepared(callId, reason)
        return outcome
    }

    override suspend fun setMuted(callId: Long, muted: Boolean): SipCommandOutcome {
        // A merged call is muted through the microphone switch rather than per leg.
        val call = calls.value.firstOrNull { it.id == callId } ?: return SipCommandOutcome.CallNotFound
        if (call.isConference) {
            // A refused microphone switch leaves every row's muted flag unchanged.
            setConferenceMicrophoneMuted(muted).takeIf { it !is SipCommandOutcome.Accepted }?.let {
                return it
            }
            // All conference legs share one microphone switch, so every flagged row takes the same
            // value.
            _calls.update { list -> list.map { if (it.isConference) it.copy(isMuted = muted) else it } }
            return SipCommandOutcome.Accepted
        }
        val outcome = portSipOutcome(native.portsip_mute(callId, if (muted) 1 else 0, 0))
        if (outcome !is SipCommandOutcome.Accepted) return outcome
        mutate(callId) { it.copy(isMuted = muted) }
        return SipCommandOutcome.Accepted
    }

    private var conferenceMicrophoneMuted = false

    private fun setConferenceMicrophoneMuted(muted: Boolean): SipCommandOutcome =
        portSipOutcome(native.portsip_mute_microphone(if (muted) 1 else 0)).also {
            // Tracked only when the bridge accepts, so the automatic unmute in removeInternal and
            // collapseConferenceIfDangling runs only after a mute really took effect.
            if (it is SipCommandOutcome.Accepted) conferenceMicrophoneMuted = muted
        }

    override suspend fun setHold(callId: Long, onHold: Boolean): SipCommandOutcome {
        if (calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        val outcome = portSipOutcome(native.portsip_set_hold(callId, if (onHold) 1 else 0))
        // A rejected hold leaves the real leg state unchanged; the UI must not
        // optimistically move the call into a state the wire never confirmed.
        if (outcome is SipCommandOutcome.Accepted) {
            mutate(callId) { it.copy(isOnHold = onHold) }
        }
        return outcome
    }

    override suspend fun sendDtmf(callId: Long, digit: String): SipCommandOutcome {
        // Unknown digits are refused before any native call. No call lookup is made, so a bad id
        // surfaces as the bridge's outcome.
        val dtmf = dtmfCode(digit) ?: return SipCommandOutcome.InvalidInput
        return portSipOutcome(native.portsip_send_dtmf(callId, dtmf))
    }

    /**
     * Always Unsupported; _audioDevice is never updated, so audioDevice stays SPEAKER.
     */
    override suspend fun setAudioDevice(device: AudioDevice): SipCommandOutcome =
        SipCommandOutcome.Unsupported

    override suspend fun setLocalVideoEnabled(callId: Long, enabled: Boolean): SipCommandOutcome {
        if (calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        // Toggles only the outbound video stream; the recorded state follows an accepted request.
        return portSipOutcome(native.portsip_send_local_video(callId, if (enabled) 1 else 0))
            .also {
                if (it is SipCommandOutcome.Accepted) mutate(callId) { call -> call.copy(hasLocalVideo = enabled) }
            }
    }

    override suspend fun switchCamera(callId: Long): SipCommandOutcome {
        val call = calls.value.firstOrNull { it.id == callId } ?: return SipCommandOutcome.CallNotFound
        // Switching needs at least two video devices.
        if (native.portsip_video_device_count() < 2) return SipCommandOutcome.Unsupported
        // FRONT switches to BACK; any other selection switches to FRONT.
        val next = if (call.cameraSelection == CameraSelection.FRONT) CameraSelection.BACK else CameraSelection.FRONT
        val outcome = portSipOutcome(native.portsip_set_video_device(next.deviceId()))
        if (outcome is SipCommandOutcome.Accepted) mutate(callId) { it.copy(cameraSelection = next) }
        return outcome
    }

    /**
     * BACK maps to device 1; every other selection maps to device 0.
     */
    private fun CameraSelection.deviceId(): Int = if (this == CameraSelection.BACK) 1 else 0

    override suspend fun addCall(number: String, isVideo: Boolean): SipCommandOutcome {
        if (number.isBlank()) return SipCommandOutcome.InvalidInput
        // Hold the active line before dialing another; stop if the hold is refused.
        calls.value.firstOrNull { it.state == CallState.Connected && !it.isOnHold }?.let { active ->
            setHold(active.id, true)
                .takeIf { it !is SipCommandOutcome.Accepted }
                ?.let { return it }
        }
        return makeCall(number, isVideo)
    }

    override suspend fun selectLine(callId: Long): SipCommandOutcome {
        if (calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        // Hold every connected line except the chosen one, which is resumed. Once a hold
        // change is refused, no further changes are issued and that outcome is returned.
        var outcome: SipCommandOutcome = SipCommandOutcome.Accepted
        // Only connected lines take part; dialing and incoming lines are never held or resumed
        // here.
        for (line in calls.value.filter { it.state == CallState.Connected }) {
            val onHold = line.id != callId
            // Lines already in the wanted state issue no command. If every line is already
            // arranged, the result is Accepted with nothing sent.
            if (line.isOnHold == onHold) continue
            // After the first refusal the remaining lines keep their current hold state.
            if (outcome is SipCommandOutcome.Accepted) outcome = setHold(line.id, onHold)
        }
        return outcome
    }

    override suspend fun mergeIntoConference(): SipCommandOutcome {
        val lines = calls.value.filter { it.state == CallState.Connected }
        if (lines.size < 2) return SipCommandOutcome.InvalidInput
        // Each step's verdict gates the next: create the mixer, then join every leg and
        // resume any held one.
        val createOutcome = portSipOutcome(native.portsip_create_audio_conference())
        var outcome = createOutcome
        // A leg is joined before it is resumed. Once a step is refused, no further legs are joined
        // or resumed.
        for (line in lines) {
            if (outcome is SipCommandOutcome.Accepted) {
                outcome = portSipOutcome(native.portsip_join_conference(line.id))
            }
            if (line.isOnHold && outcome is SipCommandOutcome.Accepted) {
                outcome = portSipOutcome(native.portsip_set_hold(line.id, 0))
            }
        }
        if (outcome !is SipCommandOutcome.Accepted) {
            // Destroy the conference only if this attempt created it.
            if (createOutcome is SipCommandOutcome.Accepted) native.portsip_destroy_conference()
            return outcome
        }
        // Marks every row currently Connected as resumed and conferenced.
        _calls.update { list ->
            list.map { if (it.state == CallState.Connected) it.copy(isOnHold = false, isConference = true) else it }
        }
        return outcome
    }

    override suspend fun removeFromConference(callId: Long): SipCommandOutcome {
        if (calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        val removed = portSipOutcome(native.portsip_remove_from_conference(callId))
        // A rejected removal leaves the leg in the conference; report it unchanged.
        if (removed !is SipCommandOutcome.Accepted) return removed
        // Removal from the mixer and the hangup are separate steps. A refused hangup leaves a live
        // ordinary call.
        val reason = CallEndReason.ConferenceLegEnded
        terminator.prepare(callId, reason)
        val outcome = portSipOutcome(native.portsip_hangup(callId))
        // dropCall clears frames and collapses the conference when fewer than two legs remain.
        if (outcome is SipCommandOutcome.Accepted) dropCall(callId, reason)
        else {
            terminator.cancelPrepared(callId, reason)
            // The leg has already left the mixer, so it loses its flag. Example: with three legs
            // and one refused hangup, two flagged legs remain and the mixer is kept.
            mutate(callId) { it.copy(isConference = false) }
            collapseConferenceIfDangling()
        }
        return outcome
    }

    /**
     * Tears the whole merged call down: each leg is hung up, then the mixer is destroyed
     * if every leg ended. Clears the UI only for the legs that actually ended.
     */
    private fun endConference(): SipCommandOutcome {
        // Every leg of a merged call carries the conference flag (see mergeIntoConference).
        val legs = calls.value.filter { it.isConference }
        var outcome: SipCommandOutcome = SipCommandOutcome.Accepted
        val hungUp = mutableSetOf<Long>()
        for (leg in legs) {
            terminator.prepare(leg.id, CallEndReason.ConferenceLegEnded)
            val legOutcome = portSipOutcome(native.portsip_hangup(leg.id))
            if (legOutcome is SipCommandOutcome.Accepted) {
                hungUp += leg.id
            } else {
                // Only the first refused hangup becomes the result. Later refusals only cancel
                // their prepared reason.
                if (outcome is SipCommandOutcome.Accepted) {
                    terminator.cancelPrepared(leg.id, CallEndReason.ConferenceLegEnded)
                    outcome = legOutcome
                    // Keep sweeping: one stuck leg must not strand every other leg of the
                    // conference.
                } else terminator.cancelPrepared(leg.id, CallEndReason.ConferenceLegEnded)
            }
        }
        // Destroy the mixer only when every leg accepted its hangup.
        if (outcome is SipCommandOutcome.Accepted) {
            DesktopRingtone.stop()   // this function stands in for endCall on a conference
            native.portsip_destroy_conference()
        }
        // Rows are removed after the mixer decision. If any leg refused, that leg keeps its
        // conference flag, so removeInternal keeps the conference microphone mute.
        for (id in hungUp) remove(id, CallEndReason.ConferenceLegEnded)
        return outcome
    }

    /** A dropped call: clears its frames first, and KEEPS the mixer flag honest — one leg
     *  remaining is not a conference. */
    private fun dropCall(sessionId: Long, reason: CallEndReason) {
        video.clearFor(sessionId)
        // Read before removal, because afterwards the row is gone. Example: a two-leg conference
        // loses one leg, the count falls to 1 and is below 2, so the mixer is destroyed and the
        // remaining leg's flag is cleared.
        val wasConference = calls.value.firstOrNull { it.id == sessionId }?.isConference ?: false
        remove(sessionId, reason)
        if (wasConference) collapseConferenceIfDangling()
    }

    override suspend fun transferCall(callId: Long, target: String, mode: TransferMode): SipCommandOutcome {
        // Surrounding whitespace is trimmed, so a target of only spaces counts as blank and is
        // refused.
        val normalized = target.trim()
        if (normalized.isBlank()) return SipCommandOutcome.InvalidInput
        // Only blind (REFER) transfer is supported here; attended mode is refused as Unsupported.
        if (mode == TransferMode.ATTENDED) return SipCommandOutcome.Unsupported
        if (calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        return transfers.run(
            callId,
            null,
            { portSipOutcome(native.portsip_refer(callId, normalized)) },
            ::releaseTransferredLegs,
        )
    }

    /**
     * Attended transfer: REFERs the original call to the consultation call's remote number,
     * and returns to the original line if the transfer fails.
     */
    override suspend fun attendedTransfer(callId: Long, consultationCallId: Long): SipCommandOutcome {
        // The consultation may already be infeasible; check before and again when the REFER is issued.
        if (consultations.blocks(callId, consultationCallId)) return SipCommandOutcome.InvalidInput
        if (calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        val consultation = calls.value.firstOrNull { it.id == consultationCallId }
            ?: return SipCommandOutcome.CallNotFound
        val result = transfers.run(
            callId,
            consultationCallId,
            {
                // Checked again at the moment the REFER is issued, because the consultation may
                // have become infeasible after the first check.
                if (consultations.blocks(callId, consultationCallId)) SipCommandOutcome.InvalidInput
                else portSipOutcome(
                    native.portsip_attended_refer(callId, consultationCallId, consultation.remoteNumber))
            },
            ::releaseTransferredLegs,
        )
        // A failed attempt returns to the original line, if that call is still present.
        if (result !is SipCommandOutcome.Accepted &&
            calls.value.any { it.id == callId }) selectLine(callId)
        return result
    }

    /** Hangs up and removes both legs of a completed transfer. */
    internal fun releaseTransferredLegs(originalCallId: Long, consultationCallId: Long?) {
        // The consultation leg is released before the original. The native hangup results are not
        // checked, and both rows are removed through the terminator.
        consultationCallId?.let { consultation ->
            terminator.prepare(consultation, CallEndReason.TransferCompleted)
            native.portsip_hangup(consultation)
            remove(consultation, CallEndReason.TransferCompleted)
        }
        terminator.prepare(originalCallId, CallEndReason.TransferCompleted)
        native.portsip_hangup(originalCallId)
        remove(originalCallId, CallEndReason.TransferCompleted)
    }

    /**
     * Reflects a new SIP session into the observable call list. Inserts **or replaces** by id,
     * so a later event for an id that is already present updates the row.
     */
    private fun upsert(call: Call) {
        // The terminator learns the id before the row is published, so completeDeferred below can
        // act on it.
        terminator.begin(call.id)
        addOrReplace(call)
        // Apply a termination that was deferred until the call was published.
        _calls.value.firstOrNull { it.id == call.id }?.let { published ->
            if (terminator.completeDeferred(call.id, published)) removeInternal(call.id)
        }
    }

    private fun addOrReplace(call: Call) {
        // A replaced row keeps its position in the list and a new id is appended. Example:
        // replacing id 7 in [3, 7, 9] keeps the order; adding 12 gives [3, 7, 9, 12].
        _calls.update { list -> if (list.any { it.id == call.id }) list.map { if (it.id == call.id) call else it } else list + call }
    }

    private fun mutate(callId: Long, transform: (Call) -> Call) {
        // An unknown id leaves the list unchanged.
        _calls.update { list -> list.map { if (it.id == callId) transform(it) else it } }
    }

    private fun remove(callId: Long, reason: CallEndReason) {
        val snapshot = _calls.value.firstOrNull { it.id == callId }
        // When the terminator declines, the row stays in the list. The snapshot is null if the id
        // is unknown.
        if (!terminator.terminate(callId, snapshot, reason)) return
        removeInternal(callId)
    }

    private fun removeInternal(callId: Long) {
        // Let the transfer coordinator settle any transfer involving this leg.
        transfers.onCallEnded(callId)
        _calls.update { list -> list.filterNot { it.id == callId } }
        // Unmute the microphone once no conference leg remains.
        if (_calls.value.none { it.isConference } && conferenceMicrophoneMuted) {
            setConferenceMicrophoneMuted(false)
        }
    }

    // Drop all known calls before the SDK is stopped on unregister, so no media session
    // outlives its registration.
    private fun teardownCalls() {
        // Ids are copied first because remove() rewrites _calls while iterating.
        val known = _calls.value.map { it.id }
        known.forEach { remove(it, CallEndReason.EngineTeardown) }
        // Deferred terminations that never got a row are dropped as well.
        terminator.clearUnenteredTerminations(); DesktopRingtone.stop()
    }

    // Fewer than two conference legs is no conference: destroy the mixer, clear the flags
    // and release the conference microphone mute.
    private fun collapseConferenceIfDangling() {
        if (_calls.value.count { it.isConference } < 2) {
            native.portsip_destroy_conference()
            _calls.update { list -> list.map { it.copy(isConference = false) } }
            if (conferenceMicrophoneMuted) {
                setConferenceMicrophoneMuted(false)
            }
        }
    }

}

/**
 * PortSIP licence key.
 *
 * Read in this order:
 *   1. system property `portsip.license.macos`, if not blank
 *   2. the nearest local.properties found walking up from `user.dir` —
 *      `portsip.license.macos`, then `portsip.license.desktop`
 *
 * Empty when none is found.
 */
private fun loadLicenseKey(): String {
    // A blank system property falls through to the file search.
    System.getProperty("portsip.license.macos")?.takeIf(String::isNotBlank)?.let { return it }
    val cwd = File(System.getProperty("user.dir"))
    var dir: File? = cwd
    while (dir != null) {
        val f = File(dir, "local.properties")
        // The walk stops at the first local.properties found, even one lacking both keys, and then
        // returns "".
        if (f.exists()) {
            val props = Properties().apply { FileInputStream(f).use { load(it) } }
            return props.getProperty("portsip.license.macos")
                ?: props.getProperty("portsip.license.desktop")
                ?: ""
        }
        // parentFile is null at the filesystem root, which ends the walk.
        dir = dir.parentFile
    }
    return ""
}
