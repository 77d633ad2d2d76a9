package com.cylerix.zendaza.sip

import com.cylerix.zendaza.core.sip.CallTerminator
import com.cylerix.zendaza.core.sip.consultation.ConsultationMonitor
import com.cylerix.zendaza.core.sip.dtmfCode
import com.cylerix.zendaza.core.sip.nativeFlag
import com.cylerix.zendaza.core.sip.parseConnectedIdentity
import com.cylerix.zendaza.core.sip.portSipOutcome
import com.cylerix.zendaza.core.sip.sipDiagnostics
import com.cylerix.zendaza.core.sip.sipUserPart
import com.cylerix.zendaza.core.sip.TransferCoordinator
import com.cylerix.zendaza.data.remote.platformIsDebugBuild
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallEndReason
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.CameraSelection
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import com.cylerix.zendaza.domain.repository.SipRepository
import com.sun.jna.Native
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update


/**
 * The PortSIP license key, from (highest precedence first):
 *  1. `-Dportsip.license.windows=` system property
 *  2. the nearest-ancestor `local.properties` key `portsip.license.windows=`
 *     (walking up from the working directory)
 * Empty when neither is found.
 */
private fun loadLicenseKey(): String {
    // A blank property counts as absent and falls through to the file search.
    System.getProperty("portsip.license.windows")?.takeIf { it.isNotBlank() }?.let { return it }

    var dir: java.io.File? = java.io.File(System.getProperty("user.dir"))
    while (dir != null) {
        val props = java.io.File(dir, "local.properties")
        // The search stops at the first local.properties found. If that file lacks the key, the
        // result is "" and ancestor directories are not checked.
        if (props.exists()) {
            return java.util.Properties().apply {
                props.inputStream().use(::load)
            }.getProperty("portsip.license.windows").orEmpty()
        }
        // parentFile is null at the filesystem root, which ends the loop.
        dir = dir.parentFile
    }
    return ""
}

/**
 * Windows [SipRepository] backed by the PortSIP SDK through the `portsipbridge` native library,
 * loaded via JNA. [setAudioDevice] reports [SipCommandOutcome.Unsupported].
 */
class WindowsSipRepository(
    private val terminator: CallTerminator,
    private val mediaProfiles: SipMediaProfileRepository,
) : SipRepository, DesktopVideoSource {

    private companion object {
        // A gap between ticks far above the poll interval means the host slept.
        const val RESUME_POLL_MS = 10_000L
        /**
         * With a 10 000 ms poll, a re-register needs a tick gap above 70 000 ms. A normal tick of
         * about 10 000 ms never qualifies, while a 5-minute sleep does.
         */
        const val RESUME_GAP_MS = 60_000L
    }

    private val native = Native.load("portsipbridge", WindowsPortSipNative::class.java)
    private var conferenceMicrophoneMuted = false

    /**
     * The callbacks live in fields so they stay reachable while the native side can still call
     * them, since JNA holds no reference of its own to a callback object.
     */
    private val onRegSuccess = WindowsPortSipNative.OnRegisterSuccess {
        _registrationState.value = SipRegistrationState.Registered
    }
    private val onRegFailure = WindowsPortSipNative.OnRegisterFailure { code ->
        _registrationState.value = SipRegistrationState.fromRegisterFailureCode(code)
    }
    private val onIncoming = WindowsPortSipNative.OnCallIncoming { sessionId, caller, callerName, isVideo ->
        // Under Do Not Disturb, or while a video call is up, the incoming call is rejected.
        val declinedByDoNotDisturb = doNotDisturb
        // The reject call must stay the left operand of the && below, so it runs for every call
        // this branch turns away; swapped, a call refused only because video is up would never be
        // rejected.
        if (!declinedByDoNotDisturb && _calls.value.none { it.isVideo }) {
            val number = sipUserPart(caller ?: "")
            val displayName = callerName?.takeIf { it.isNotBlank() }
            upsert(
                Call(
                    id = sessionId,
                    remoteNumber = number,
                    displayName = displayName,
                    isVideo = isVideo != 0,
                    state = CallState.Incoming,
                    direction = CallDirection.Incoming,
                ),
            )
            DesktopRingtone.start()
        } else if (
            portSipOutcome(native.portsipwin_reject(sessionId)) is SipCommandOutcome.Accepted && declinedByDoNotDisturb
        ) {
            // Record the Do Not Disturb decline only once the reject was accepted.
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
                "windows-dnd:$sessionId",
            )
        }
    }
    private val onConnected = WindowsPortSipNative.OnCallConnected { sessionId ->
        DesktopRingtone.stop()
        mutate(sessionId) { it.copy(state = CallState.Connected, startedAtMillis = System.currentTimeMillis()) }
        // Video starts once the call is connected; the camera is sent only if the answer asked for it.
        _calls.value.firstOrNull { it.id == sessionId && it.isVideo }?.let { call ->
            native.portsipwin_start_video(sessionId, cameraDeviceId(call.cameraSelection), (call.startCameraOnConnect).compareTo(false))
            mutate(sessionId) { it.copy(hasLocalVideo = call.startCameraOnConnect, hasRemoteVideo = true) }
            applyMuteState(sessionId)
        }
    }
    private val onClosed = WindowsPortSipNative.OnCallClosed { sessionId ->
        DesktopRingtone.stop()
        dropCall(sessionId, CallEndReason.RemoteOrSdkClosed)
    }

    private val video = VideoFrameReceiver()
    private val transfers = TransferCoordinator()
    /** Transfer handshake state tracked by [TransferCoordinator]. */
    override val transferState = transfers.state
    private val onVideoFrame = WindowsPortSipNative.OnVideoFrame { sessionId, isLocal, width, height, data, len ->
        video.submit(sessionId, isLocal.compareTo(0) != 0, width, height, data, len)
    }
    private val onCallUpdated = WindowsPortSipNative.OnCallUpdated { sessionId, message ->
        // Only a message carrying a connected identity updates the call's number and name.
        parseConnectedIdentity(message)?.let { mutate(sessionId) { c -> c.copy(remoteNumber = it.number, displayName = it.displayName) } }
    }
    private val onRemoteHold = WindowsPortSipNative.OnRemoteHold { sessionId -> mutate(sessionId) { it.copy(isRemotelyHeld = true) } }
    private val onRemoteUnHold = WindowsPortSipNative.OnRemoteUnHold { sessionId -> mutate(sessionId) { it.copy(isRemotelyHeld = false) } }
    private val onReferAccepted = WindowsPortSipNative.OnReferAccepted { sessionId -> transfers.onReferAccepted(sessionId) }
    private val onTransferProgress = WindowsPortSipNative.OnTransferProgress { referId -> transfers.onTransferProgressing(referId) }
    private val onTransferSuccess = WindowsPortSipNative.OnTransferSuccess { referId -> transfers.onTransferSucceeded(referId) }
    private val onTransferFailure = WindowsPortSipNative.OnTransferFailure { referId, code -> transfers.onTransferFailed(referId, code) }

    private val _registrationState = MutableStateFlow<SipRegistrationState>(SipRegistrationState.NotRegistered)
    override val registrationState = _registrationState.asStateFlow()

    private val _calls = MutableStateFlow<List<Call>>(emptyList())
    override val calls = _calls.asStateFlow()

    private val consultations = ConsultationMonitor(
        calls,
        CoroutineScope(SupervisorJob() + Dispatchers.Default),
        { dialog -> native.portsipwin_subscribe_dialog(dialog) },
        { dialogId -> native.portsipwin_unsubscribe_dialog(dialogId) },
    )
    /** A failed consultation reported by [ConsultationMonitor]. */
    override val consultationFailure = consultations.failure

    /**
     * Limits: signaling up to 65 536 characters and a body of 1 to 16 384 bytes. A zero-length
     * body counts as missing and ends the subscription.
     */
    private val onDialogNotify = WindowsPortSipNative.OnDialogNotify { id, signaling, body, len ->
        if (signaling != null && signaling.length <= 65_536 &&
            body != null && len in 1..16_384
        ) {
            // Read exactly [len] bytes so the body doesn't depend on a terminating NUL.
            val bytes = body.getByteArray(0, len)
            // decodeToString reads UTF-8 and replaces malformed sequences instead of throwing.
            consultations.onNotify(id, signaling, bytes.decodeToString())
        } else {
            // A missing or oversized payload ends the subscription.
            consultations.onSubscriptionEnded(id)
        }
    }
    private val onDialogEnded = WindowsPortSipNative.OnDialogEnded { id ->
        consultations.onSubscriptionEnded(id)
    }
    private val onDialogSignaling = WindowsPortSipNative.OnDialogSignaling { sending, message ->
        // Oversized signaling messages are ignored.
        message?.takeIf { it.length <= 65_536 }?.let {
            // sending is an int flag: non-zero means an outgoing message, zero an incoming one.
            if (sending != 0) {
                consultations.onSendingSignaling(it)
            } else {
                consultations.onReceivedSignaling(it)
            }
        }
    }

    private val _audioDevice = MutableStateFlow(AudioDevice.SPEAKER)
    override val audioDevice = _audioDevice.asStateFlow()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var lastAccount: SipExtension? = null

    @Volatile private var doNotDisturb: Boolean = false
    private val verboseLogging: Int

    /**
     * The callbacks are registered only here, after every field they touch has been initialized;
     * registering them earlier could let a native event reach an uninitialized _calls or
     * terminator.
     */
    init {
        native.portsipwin_set_dialog_callbacks(onDialogNotify, onDialogEnded)
        native.portsipwin_set_dialog_signaling_callback(onDialogSignaling)
        native.portsipwin_set_callbacks(onRegSuccess, onRegFailure, onIncoming, onConnected, onClosed)
        native.portsipwin_set_hold_callbacks(onRemoteHold, onRemoteUnHold)
        native.portsipwin_set_transfer_callbacks(onReferAccepted, onTransferProgress, onTransferSuccess, onTransferFailure)
        native.portsipwin_set_updated_callback(onCallUpdated)
        native.portsipwin_set_video_frame_callback(onVideoFrame)
        startResumeFromSleepWatch()
        // verboseLogging is set before any register call reads it, since register needs a
        // constructed instance.
        verboseLogging = sipDiagnostics(platformIsDebugBuild(), true).nativeFlag()
    }

    override suspend fun startConsultation(originalCallId: Long, target: String): SipCommandOutcome =
        consultations.start(originalCallId, target, lastAccount) { addCall(target, isVideo = false) }

    override val localVideo: VideoJitterBuffer get() = video.localVideo
    override val remoteVideo: VideoJitterBuffer get() = video.remoteVideo

    private fun startResumeFromSleepWatch() {
        scope.launch {
            var last = System.currentTimeMillis()
            while (isActive) {
                delay(RESUME_POLL_MS)
                val now = System.currentTimeMillis()
                val gap = now - last
                // last moves forward on every tick, so one long sleep triggers at most one check;
                // if that check is skipped (registering, a connected call, no account), later
                // ticks won't retry it.
                last = now
                val account = lastAccount
                if (gap > RESUME_POLL_MS + RESUME_GAP_MS && account != null &&
                    _registrationState.value != SipRegistrationState.Registering &&
                    _calls.value.none { it.state == CallState.Connected }
                ) {
                    reregister()
                }
            }
        }
    }

    override suspend fun register(extension: SipExtension) {
        // lastAccount is stored before the native call, so reregister and the resume watch use
        // this extension even when this attempt fails.
        lastAccount = extension
        _registrationState.value = SipRegistrationState.Registering
        // Codec lists come from the media profile for this extension.
        val media = mediaProfiles.registrationCodecs(extension)

        val rc = native.portsipwin_register(
            extension.sipUsername,
            extension.sipPassword,
            extension.domain,
            extension.port,
            extension.transport,
            extension.displayName ?: extension.sipUsername,
            loadLicenseKey(),
            media.audioNames(),
            media.videoNames(),
            verboseLogging,
        )
        // A zero result only queues the REGISTER; its outcome arrives through the registration
        // callbacks. A non-zero result is a synchronous failure.
        if (rc != 0) {
            _registrationState.value = SipRegistrationState.NetworkFailed
        }
    }

    override suspend fun unregister() {
        // Stop consultation tracking and end every call before the line goes down.
        consultations.reset()
        // Clearing lastAccount before teardown stops reregister and the resume watch from
        // registering again.
        lastAccount = null
        teardownCalls()
        native.portsipwin_unregister()
        _registrationState.value = SipRegistrationState.NotRegistered
    }

    override suspend fun setDoNotDisturb(enabled: Boolean) {
        doNotDisturb = enabled
    }

    override suspend fun reregister() {
        val account = lastAccount ?: return
        // Rebuild the registration only when it isn't healthy and no call is connected; otherwise
        // refresh the binding in place so connected calls keep their dialogs.
        if (_registrationState.value != SipRegistrationState.Registered && _calls.value.none { it.state == CallState.Connected }) {
            consultations.reset()
            // Drop pending terminations before the line goes down.
            terminator.clearUnenteredTerminations()
            native.portsipwin_unregister()
            register(account)
        } else {
            native.portsipwin_refresh_registration()
        }
    }

    override suspend fun makeCall(number: String, isVideo: Boolean): SipCommandOutcome {
        if (number.isBlank()) return SipCommandOutcome.InvalidInput
        val sessionId = native.portsipwin_make_call(number, if (isVideo) 1 else 0)
        // A negative session id is an error code passed on as an outcome. Zero and above are
        // session ids.
        if (sessionId < 0) return portSipOutcome(sessionId.toInt())
        upsert(
            Call(
                id = sessionId,
                remoteNumber = number,
                isVideo = isVideo,
                state = CallState.Dialing,
                direction = CallDirection.Outgoing,
            ),
        )
        // The call is listed as Dialing right away; onConnected later moves it to Connected.
        return SipCommandOutcome.Accepted
    }

    override suspend fun answer(callId: Long, isVideo: Boolean, startCamera: Boolean): SipCommandOutcome {
        if (_calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        // Video starts on connect; remember whether the camera should be sent then.
        return portSipOutcome(native.portsipwin_answer(callId, if (isVideo) 1 else 0)).also {
            if (it is SipCommandOutcome.Accepted) {
                DesktopRingtone.stop()
                // startCameraOnConnect is read by onConnected when video starts.
                if (isVideo) mutate(callId) { c -> c.copy(startCameraOnConnect = startCamera) }
            }
        }
    }

    override suspend fun endCall(callId: Long): SipCommandOutcome {
        val call = _calls.value.firstOrNull { it.id == callId } ?: return SipCommandOutcome.CallNotFound
        if (call.isConference) return endConference()
        val reason = if (call.state == CallState.Incoming) CallEndReason.LocalDecline else CallEndReason.LocalHangup
        // The end reason is prepared before the native command and withdrawn if the command fails,
        // so a prepared reason never outlives a call that stays up.
        terminator.prepare(callId, reason)
        val outcome = portSipOutcome(
            if (call.state == CallState.Incoming) native.portsipwin_reject(callId)
            else native.portsipwin_hangup(callId),
        )
        if (outcome is SipCommandOutcome.Accepted) {
            DesktopRingtone.stop()
            remove(callId, reason)
        } else {
            terminator.cancelPrepared(callId, reason)
        }
        return outcome
    }

    override suspend fun setMuted(callId: Long, muted: Boolean): SipCommandOutcome {
        val call = _calls.value.firstOrNull { it.id == callId } ?: return SipCommandOutcome.CallNotFound
        if (call.isConference) {
            // A conference is muted through the shared microphone, so every conference leg is
            // marked muted together.
            val outcome = setConferenceMicrophoneMuted(muted)
            if (outcome !is SipCommandOutcome.Accepted) return outcome
            _calls.update { list -> list.map { if (it.isConference) it.copy(isMuted = muted) else it } }
            return SipCommandOutcome.Accepted
        }
        val outcome = portSipOutcome(native.portsipwin_mute(callId, if (muted) 1 else 0, 0))
        if (outcome !is SipCommandOutcome.Accepted) return outcome
        mutate(callId) { it.copy(isMuted = muted) }
        return SipCommandOutcome.Accepted
    }

    private fun setConferenceMicrophoneMuted(muted: Boolean): SipCommandOutcome {
        val outcome = portSipOutcome(native.portsipwin_mute_microphone(if (muted) 1 else 0))
        // The flag follows only an accepted command, so it always matches what the native side
        // last accepted.
        if (outcome is SipCommandOutcome.Accepted) conferenceMicrophoneMuted = muted
        return outcome
    }

    private fun applyMuteState(callId: Long): SipCommandOutcome =
        _calls.value.firstOrNull { it.id == callId }
            ?.let { portSipOutcome(native.portsipwin_mute(callId, if (it.isMuted) 1 else 0, 0)) }
            ?: SipCommandOutcome.CallNotFound

    override suspend fun setHold(callId: Long, onHold: Boolean): SipCommandOutcome {
        if (_calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        val outcome = portSipOutcome(native.portsipwin_hold(callId, if (onHold) 1 else 0))
        if (outcome is SipCommandOutcome.Accepted) mutate(callId) { it.copy(isOnHold = onHold) }
        return outcome
    }

    override suspend fun sendDtmf(callId: Long, digit: String): SipCommandOutcome {
        val digitCode = dtmfCode(digit) ?: return SipCommandOutcome.InvalidInput
        return portSipOutcome(native.portsipwin_send_dtmf(callId, digitCode))
    }

    override suspend fun setAudioDevice(device: AudioDevice): SipCommandOutcome =
        // Audio routing isn't available here.
        SipCommandOutcome.Unsupported

    override suspend fun setLocalVideoEnabled(callId: Long, enabled: Boolean): SipCommandOutcome {
        if (_calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        val outcome = portSipOutcome(native.portsipwin_send_local_video(callId, if (enabled) 1 else 0))
        if (outcome is SipCommandOutcome.Accepted) mutate(callId) { it.copy(hasLocalVideo = enabled) }
        return outcome
    }

    override suspend fun switchCamera(callId: Long): SipCommandOutcome {
        val call = _calls.value.firstOrNull { it.id == callId } ?: return SipCommandOutcome.CallNotFound
        // Without a second camera there is nothing to switch to.
        if (native.portsipwin_video_device_count() < 2) return SipCommandOutcome.Unsupported
        val next = if (call.cameraSelection == CameraSelection.FRONT) CameraSelection.BACK else CameraSelection.FRONT
        val outcome = portSipOutcome(native.portsipwin_set_video_device(cameraDeviceId(next)))
        if (outcome is SipCommandOutcome.Accepted) mutate(callId) { it.copy(cameraSelection = next) }
        return outcome
    }

    // Video device index: 0 for the front camera, 1 for the back camera.
    private fun cameraDeviceId(selection: CameraSelection): Int =
        if (selection == CameraSelection.BACK) 1 else 0

    override suspend fun addCall(number: String, isVideo: Boolean): SipCommandOutcome {
        if (number.isBlank()) return SipCommandOutcome.InvalidInput
        // Only the first connected, un-held call is held. If that hold isn't accepted, no new call
        // is placed and the hold outcome is returned.
        _calls.value.firstOrNull { it.state == CallState.Connected && !it.isOnHold }?.let { active ->
            setHold(active.id, true).also { if (it !is SipCommandOutcome.Accepted) return it }
        }
        return makeCall(number, isVideo)
    }

    override suspend fun selectLine(callId: Long): SipCommandOutcome {
        if (_calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        // Hold every connected line except the selected one and resume that one; no further
        // hold commands are sent after the first failure.
        return _calls.value
            .filter { it.state == CallState.Connected }
            .fold<Call, SipCommandOutcome>(SipCommandOutcome.Accepted) { soFar, call ->
                val wantHeld = call.id != callId
                // Worked example with connected A (active) and B (held), selecting B: A is held
                // first, then B resumed, in list order. If holding A fails, B stays held and that
                // failure is returned. With no connected calls, the result is Accepted.
                if (call.isOnHold == wantHeld) soFar
                else if (soFar is SipCommandOutcome.Accepted) setHold(call.id, wantHeld)
                else soFar
            }
    }

    override suspend fun mergeIntoConference(): SipCommandOutcome {
        val connected = _calls.value.filter { it.state == CallState.Connected }
        // With fewer than two connected calls, nothing is created.
        if (connected.size < 2) return SipCommandOutcome.InvalidInput
        val createOutcome = portSipOutcome(native.portsipwin_create_audio_conference())
        // Once any step fails, every later step passes that failure along unchanged, so no further
        // join or resume is sent. If the create itself failed, no leg is touched.
        val outcome: SipCommandOutcome = connected.fold(createOutcome) { soFar, call ->
            // Join each leg, then resume it if it was held; stop at the first failure.
            val joinOutcome = if (soFar is SipCommandOutcome.Accepted) {
                portSipOutcome(native.portsipwin_join_conference(call.id))
            } else {
                soFar
            }
            if (call.isOnHold && joinOutcome is SipCommandOutcome.Accepted) {
                portSipOutcome(native.portsipwin_hold(call.id, 0))
            } else {
                joinOutcome
            }
        }
        return when (outcome) {
            is SipCommandOutcome.Accepted -> {
                // Every connected leg is now a resumed conference member.
                _calls.update { list ->
                    list.map { if (it.state == CallState.Connected) it.copy(isOnHold = false, isConference = true) else it }
                }
                outcome
            }
            else -> {
                // Only a conference created here is destroyed on failure.
                if (createOutcome is SipCommandOutcome.Accepted) {
                    // If the create failed, there is nothing to destroy.
                    native.portsipwin_destroy_conference()
                }
                outcome
            }
        }
    }

    override suspend fun removeFromConference(callId: Long): SipCommandOutcome {
        if (_calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        val removed = portSipOutcome(native.portsipwin_remove_from_conference(callId))
        if (removed !is SipCommandOutcome.Accepted) return removed
        // Removing a leg also ends it.
        val reason = CallEndReason.ConferenceLegEnded
        terminator.prepare(callId, reason)
        val hangUpOutcome = portSipOutcome(native.portsipwin_hangup(callId))
        if (hangUpOutcome is SipCommandOutcome.Accepted) {
            dropCall(callId, reason)
        } else {
            // The leg stays up but leaves the conference, so ending the conference won't hang it up.
            terminator.cancelPrepared(callId, reason)
            mutate(callId) { it.copy(isConference = false) }
            collapseConferenceIfDangling()
        }
        return hangUpOutcome
    }

    private fun endConference(): SipCommandOutcome {
        // Hang the legs up one by one and keep going past a failure; the first failure is reported.
        var outcome: SipCommandOutcome = SipCommandOutcome.Accepted
        // Ended ids are only collected here, because removing them inside the loop would change
        // the list being walked and run removeInternal's conference checks while the conference
        // still exists.
        val ended = buildSet {
            _calls.value.filter { it.isConference }.forEach { call ->
                val reason = CallEndReason.ConferenceLegEnded
                terminator.prepare(call.id, reason)
                val hangUp = portSipOutcome(native.portsipwin_hangup(call.id))
                when {
                    hangUp is SipCommandOutcome.Accepted -> add(call.id)
                    outcome is SipCommandOutcome.Accepted -> {
                        // A leg that stays up must not keep its prepared end reason.
                        terminator.cancelPrepared(call.id, reason)
                        outcome = hangUp
                    }
                    else -> terminator.cancelPrepared(call.id, reason)
                }
            }
        }
        if (outcome is SipCommandOutcome.Accepted) {
            DesktopRingtone.stop()
            // The conference is destroyed only if every leg hung up; otherwise the remaining legs
            // keep it.
            native.portsipwin_destroy_conference()
        }
        // Ended legs leave the list only after the conference has been torn down.
        ended.forEach { remove(it, CallEndReason.ConferenceLegEnded) }
        return outcome
    }

    // Removes an ended session and its video and, if it was a conference member, frees the
    // conference once fewer than two members remain.
    private fun dropCall(sessionId: Long, reason: CallEndReason) {
        video.clearFor(sessionId)
        // Membership must be read before remove, which deletes the entry and, with it, the flag.
        val wasConference = _calls.value.firstOrNull { it.id == sessionId }?.isConference ?: false
        remove(sessionId, reason)
        // With three members, losing one leaves two and the conference stays. With two, losing one
        // leaves one, so the conference is destroyed and the flag is cleared on every call.
        if (wasConference) collapseConferenceIfDangling()
    }

    /**
     * Blind transfer by REFER; [TransferMode.ATTENDED] is reported as
     * [SipCommandOutcome.Unsupported] here. The outcome of the transfer is tracked by
     * [TransferCoordinator].
     */
    override suspend fun transferCall(callId: Long, target: String, mode: TransferMode): SipCommandOutcome {
        // The target is trimmed once and the trimmed form is used for both the blank check and the
        // REFER.
        val trimmed = target.trim()
        if (trimmed.isBlank()) return SipCommandOutcome.InvalidInput
        if (mode == TransferMode.ATTENDED) return SipCommandOutcome.Unsupported
        if (_calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        return transfers.run(
            callId,
            // A blind transfer has no consultation leg.
            null,
            { portSipOutcome(native.portsipwin_refer(callId, trimmed)) },
            ::releaseTransferredLegs,
        )
    }

    /**
     * Attended transfer of [callId] to the party on [consultationCallId]. The consultation is
     * checked again right before the REFER goes out, so a consultation that is no longer valid
     * can't be transferred.
     */
    override suspend fun attendedTransfer(
        callId: Long,
        consultationCallId: Long,
    ): SipCommandOutcome {
        if (consultations.blocks(callId, consultationCallId)) return SipCommandOutcome.InvalidInput
        if (_calls.value.none { it.id == callId }) return SipCommandOutcome.CallNotFound
        // The target number is taken from this snapshot of the consultation leg, not read again
        // when the REFER is sent.
        val targetLeg = _calls.value.firstOrNull { it.id == consultationCallId }
            ?: return SipCommandOutcome.CallNotFound
        val outcome = transfers.run(
            callId,
            consultationCallId,
            {
                if (consultations.blocks(callId, consultationCallId)) {
                    SipCommandOutcome.InvalidInput
                } else {
                    portSipOutcome(
                        native.portsipwin_attended_refer(
                            callId,
                            consultationCallId,
                            targetLeg.remoteNumber,
                        ),
                    )
                }
            },
            ::releaseTransferredLegs,
        )
        // A failed transfer leaves the original call on hold; take it back if it is still there.
        if (outcome !is SipCommandOutcome.Accepted && _calls.value.any { it.id == callId }) {
            selectLine(callId)
        }
        return outcome
    }

    /** Hangs up the consultation leg, if any, and the original call once a transfer completed. */
    private fun releaseTransferredLegs(originalCallId: Long, consultationCallId: Long?) {
        // Hang-up outcomes are not checked: both legs leave the list once the transfer has
        // completed.
        consultationCallId?.let {
            terminator.prepare(it, CallEndReason.TransferCompleted)
            native.portsipwin_hangup(it)
            remove(it, CallEndReason.TransferCompleted)
        }
        terminator.prepare(originalCallId, CallEndReason.TransferCompleted)
        native.portsipwin_hangup(originalCallId)
        remove(originalCallId, CallEndReason.TransferCompleted)
    }

    /**
     * begin runs before the call is published and completeDeferred after it, so a deferred end is
     * completed against the published copy and removes the call again immediately.
     */
    private fun upsert(call: Call) {
        // If an end was already deferred for this id, finish it as soon as the call is published.
        terminator.begin(call.id)
        addOrReplace(call)
        _calls.value.firstOrNull { it.id == call.id }?.let { added ->
            if (terminator.completeDeferred(call.id, added)) removeInternal(call.id)
        }
    }

    private fun addOrReplace(call: Call) {
        // An existing call is replaced in place, keeping list order. A new one is appended.
        _calls.update { list -> if (list.any { it.id == call.id }) list.map { if (it.id == call.id) call else it } else list + call }
    }

    private fun mutate(id: Long, transform: (Call) -> Call) {
        _calls.update { list -> list.map { if (it.id == id) transform(it) else it } }
    }

    private fun remove(id: Long, reason: CallEndReason) {
        val snapshot = _calls.value.firstOrNull { it.id == id }
        // The terminator decides whether removal happens. When it returns false, the call stays in
        // the list.
        if (!terminator.terminate(id, snapshot, reason)) return
        removeInternal(id)
    }

    private fun removeInternal(id: Long) {
        transfers.onCallEnded(id)
        _calls.update { list -> list.filterNot { it.id == id } }
        // With no conference left, the microphone must not stay muted for it.
        if (_calls.value.none { it.isConference } && conferenceMicrophoneMuted) {
            setConferenceMicrophoneMuted(false)
        }
    }

    private fun teardownCalls() {
        // The ids are copied first because each remove changes _calls while it is being walked.
        _calls.value.map { it.id }.forEach { remove(it, CallEndReason.EngineTeardown) }
        // Drop leftover termination markers once every call is gone.
        terminator.clearUnenteredTerminations()
        DesktopRingtone.stop()
    }

    /**
     * The merge collapses once fewer than two legs remain: destroy the mix, clear the flags and
     * unmute the conference microphone.
     */
    private fun collapseConferenceIfDangling() {
        if (_calls.value.count { it.isConference } < 2) {
            native.portsipwin_destroy_conference()
            _calls.update { list -> list.map { it.copy(isConference = false) } }
            if (conferenceMicrophoneMuted) {
                setConferenceMicrophoneMuted(false)
            }
        }
    }
}
