package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.ConsultationFailure
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.domain.model.TransferProgress
import kotlinx.coroutines.flow.StateFlow

/** Call and registration control. */
interface SipRepository {
    /** Current SIP registration state. */
    val registrationState: StateFlow<SipRegistrationState>

    /** Active calls. */
    val calls: StateFlow<List<Call>>

    /** Audio output selected for calls. */
    val audioDevice: StateFlow<AudioDevice>

    /** Current transfer progress. */
    val transferState: StateFlow<TransferProgress?>

    /** Registers [extension] on the PBX. */
    suspend fun register(extension: SipExtension)

    /** Unregisters from the PBX. */
    suspend fun unregister()

    /** Toggles Do Not Disturb. */
    suspend fun setDoNotDisturb(enabled: Boolean)

    /** Re-registers on the PBX. */
    suspend fun reregister()

    /** Places an outgoing call. */
    suspend fun makeCall(number: String, isVideo: Boolean): SipCommandOutcome

    /** Answers an incoming call. [startCamera] = false answers without the camera. */
    suspend fun answer(callId: Long, isVideo: Boolean, startCamera: Boolean = true): SipCommandOutcome

    /** Hangs up / rejects [callId]. */
    suspend fun endCall(callId: Long): SipCommandOutcome

    /** Mutes / unmutes the microphone of [callId]. */
    suspend fun setMuted(callId: Long, muted: Boolean): SipCommandOutcome

    /** Puts [callId] on hold (onHold=true) or resumes it (onHold=false). */
    suspend fun setHold(callId: Long, onHold: Boolean): SipCommandOutcome

    /** Sends a DTMF [digit] on [callId]. */
    suspend fun sendDtmf(callId: Long, digit: String): SipCommandOutcome

    /** Enables/disables the outgoing camera of a video [callId]. */
    suspend fun setLocalVideoEnabled(callId: Long, enabled: Boolean): SipCommandOutcome

    /** Switches the active camera (front/rear) of a video [callId]. */
    suspend fun switchCamera(callId: Long): SipCommandOutcome

    /** Adds a call to [number] while one is active. */
    suspend fun addCall(number: String, isVideo: Boolean): SipCommandOutcome

    /** The reason the last consultation could not be established, or null. */
    val consultationFailure: StateFlow<ConsultationFailure?>

    /** Starts an attended-transfer consultation from [originalCallId] to [target]. */
    suspend fun startConsultation(originalCallId: Long, target: String): SipCommandOutcome

    /** Selects [callId] as the active line. */
    suspend fun selectLine(callId: Long): SipCommandOutcome

    /** Merges the calls into a conference. */
    suspend fun mergeIntoConference(): SipCommandOutcome

    /** Removes [callId] from the conference. */
    suspend fun removeFromConference(callId: Long): SipCommandOutcome

    /** Transfers [callId] to [target] with [mode]. */
    suspend fun transferCall(callId: Long, target: String, mode: TransferMode): SipCommandOutcome

    /** Completes an attended transfer: connects [callId] to the consultation [consultationCallId]. */
    suspend fun attendedTransfer(callId: Long, consultationCallId: Long): SipCommandOutcome

    /** Routes the audio of active calls to [device]. */
    suspend fun setAudioDevice(device: AudioDevice): SipCommandOutcome
}
