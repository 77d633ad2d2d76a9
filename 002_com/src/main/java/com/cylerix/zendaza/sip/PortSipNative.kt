/*
 * Each portsip_set_* call hands native code a group of JNA Callback objects, and the remaining
 * functions drive the SDK, with results coming back either as Int or Long return values or later
 * through those callbacks. Calls are named by a Long sessionId and dialog watches by a Long
 * subscriptionId, which every per-call function and most callbacks carry. Flags cross the boundary
 * as Int rather than Boolean.
 */
package com.cylerix.zendaza.sip

import com.sun.jna.Callback
import com.sun.jna.Library
import com.sun.jna.Pointer

/**
 * JNA binding to the PortSIP native SDK. Registers a SIP account, originates
 * and receives calls, and surfaces lifecycle + state events back to the JVM
 * through JNA [Callback]s.
 */
interface PortSipNative : Library {
    /**
     * JNA invokes these objects from native threads, so each one must stay strongly referenced on
     * the JVM side for as long as native code may call it; a garbage-collected Callback leaves
     * native code calling freed memory.
     */
    fun portsip_set_callbacks(
        onRegSuccess: OnRegisterSuccess,
        onRegFailure: OnRegisterFailure,
        onIncoming: OnCallIncoming,
        onConnected: OnCallConnected,
        onClosed: OnCallClosed,
    )

    /**
     * Account, transport, license and codec settings all go in one call, and each Kotlin String
     * reaches native code as a C string converted by JNA.
     */
    fun portsip_register(
        username: String,
        password: String,
        domain: String,
        port: Int,
        transport: String,
        displayName: String,
        licenseKey: String,
        audioCodecs: String,
        videoCodecs: String,
        // 1 enables verbose logging, 0 disables it.
        verboseLogging: Int,
    ): Int

    /**
     * The returned Long is the handle portsip_unsubscribe_dialog expects for ending this watch.
     */
    fun portsip_subscribe_dialog(target: String): Long

    fun portsip_unsubscribe_dialog(subscriptionId: Long)

    fun portsip_set_dialog_callbacks(
        onNotify: OnDialogNotify,
        onEnded: OnDialogEnded,
    )

    fun portsip_set_dialog_signaling_callback(onSignaling: OnDialogSignaling)

    fun portsip_unregister()

    fun portsip_refresh_registration()

    fun portsip_set_wake_callback(onWake: OnWake)

    fun portsip_set_hold_callbacks(
        onRemoteHold: OnRemoteHold,
        onRemoteUnHold: OnRemoteUnHold,
    )

    fun portsip_set_updated_callback(onUpdated: OnCallUpdated)

    fun portsip_set_transfer_callbacks(
        onReferAccepted: OnReferAccepted,
        onTransferProgress: OnTransferProgress,
        onTransferSuccess: OnTransferSuccess,
        onTransferFailure: OnTransferFailure,
    )

    /**
     * The returned Long is the session handle that the per-call functions below take; isVideo is
     * an Int flag, not a Boolean.
     */
    fun portsip_make_call(
        number: String,
        isVideo: Int,
    ): Long

    fun portsip_answer(
        sessionId: Long,
        isVideo: Int,
    ): Int

    fun portsip_hangup(sessionId: Long): Int

    fun portsip_reject(sessionId: Long): Int

    /**
     * Mutes one session, with audio and video set separately, unlike portsip_mute_microphone
     * below, which acts on the whole process.
     */
    fun portsip_mute(
        sessionId: Long,
        muteOutgoingAudio: Int,
        muteOutgoingVideo: Int,
    ): Int

    /** Process-global mic mute, 1 = muted. */
    fun portsip_mute_microphone(muted: Int): Int

    fun portsip_set_hold(
        sessionId: Long,
        onHold: Int,
    ): Int

    /** Sends a DTMF digit on the call. */
    fun portsip_send_dtmf(
        sessionId: Long,
        code: Int,
    ): Int

    fun portsip_refer(
        sessionId: Long,
        referTo: String,
    ): Int

    /**
     * Unlike portsip_refer, it takes a second session handle, replaceSessionId, alongside the
     * referTo target.
     */
    fun portsip_attended_refer(
        sessionId: Long,
        replaceSessionId: Long,
        referTo: String,
    ): Int

    /**
     * The conference functions neither take nor return a conference handle, only session ids.
     */
    fun portsip_create_audio_conference(): Int

    fun portsip_join_conference(sessionId: Long): Int

    fun portsip_remove_from_conference(sessionId: Long): Int

    fun portsip_destroy_conference()

    /** Registers the video frame callback; frames arrive as RGBA. */
    fun portsip_set_video_frame_callback(onVideoFrame: OnVideoFrame)

    /** Starts video for [sessionId] on video device [deviceId]. */
    fun portsip_start_video(
        sessionId: Long,
        deviceId: Int,
        sendCamera: Int,
    ): Int

    /** Gates local video send without dropping the channel. */
    fun portsip_send_local_video(
        sessionId: Long,
        enabled: Int,
    ): Int

    /** Selects the active video device. */
    fun portsip_set_video_device(deviceId: Int): Int

    /** How many desktop video devices the SDK has registered. */
    fun portsip_video_device_count(): Int

    /** SDK version getter. */
    fun portsip_version(): String

    // ── Callback types ────────────────────────────────────────────────

    fun interface OnRegisterSuccess : Callback {
        fun invoke()
    }

    fun interface OnRegisterFailure : Callback {
        fun invoke(code: Int)
    }

    fun interface OnCallIncoming : Callback {
        fun invoke(
            sessionId: Long,
            caller: String?,
            callerName: String?,
            isVideo: Int,
        )
    }

    fun interface OnCallConnected : Callback {
        fun invoke(sessionId: Long)
    }

    fun interface OnCallClosed : Callback {
        fun invoke(sessionId: Long)
    }

    fun interface OnTransferSuccess : Callback {
        fun invoke(sessionId: Long)
    }

    fun interface OnTransferFailure : Callback {
        fun invoke(
            sessionId: Long,
            code: Int,
        )
    }

    fun interface OnTransferProgress : Callback {
        fun invoke(sessionId: Long)
    }

    fun interface OnReferAccepted : Callback {
        fun invoke(sessionId: Long)
    }

    /**
     * body arrives as a raw Pointer with its byte length rather than as a String, so the receiver
     * must read length bytes itself; signaling is a nullable String.
     */
    fun interface OnDialogNotify : Callback {
        fun invoke(
            subscriptionId: Long,
            signaling: String?,
            body: Pointer?,
            length: Int,
        )
    }

    fun interface OnDialogEnded : Callback {
        fun invoke(subscriptionId: Long)
    }

    fun interface OnDialogSignaling : Callback {
        fun invoke(
            sending: Int,
            message: String?,
        )
    }

    fun interface OnRemoteHold : Callback {
        fun invoke(sessionId: Long)
    }

    fun interface OnRemoteUnHold : Callback {
        fun invoke(sessionId: Long)
    }

    fun interface OnCallUpdated : Callback {
        fun invoke(
            sessionId: Long,
            sipMessage: String?,
        )
    }

    /**
     * VideoFrameReceiver.submit copies length bytes out of data before returning and later treats
     * them as RGBA_8888 rows of width * 4 bytes.
     */
    fun interface OnVideoFrame : Callback {
        fun invoke(
            sessionId: Long,
            isLocal: Int,
            width: Int,
            height: Int,
            data: Pointer,
            length: Int,
        )
    }

    fun interface OnWake : Callback {
        fun invoke()
    }
}
