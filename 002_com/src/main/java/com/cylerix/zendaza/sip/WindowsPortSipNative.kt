/*
 * Declares the JNA binding; JNA resolves each method by name to a function of the loaded native
 * library and turns the callback types into native function pointers the library can call. Callers
 * first pass callback objects through the portsipwin_set_* functions, then register, then drive
 * calls by session id, and events come back through those callbacks. Booleans cross the boundary
 * as Int flags, 0 for false and non-zero for true. JNA can free a callback's native stub once its
 * Kotlin object is garbage collected, so every callback passed in must stay strongly referenced
 * for as long as the library may call it.
 */
package com.cylerix.zendaza.sip

import com.sun.jna.Callback
import com.sun.jna.Library
import com.sun.jna.Pointer

/**
 * JNA binding to the native PortSIP bridge library.
 */
interface WindowsPortSipNative : Library {
    // Callback signatures
    fun interface OnRegisterSuccess : Callback { fun invoke() }
    fun interface OnRegisterFailure : Callback { fun invoke(code: Int) }
    /**
     * caller and callerName may be null; isVideo is non-zero for a video call.
     */
    fun interface OnCallIncoming : Callback { fun invoke(sessionId: Long, caller: String?, callerName: String?, isVideo: Int) }
    fun interface OnCallConnected : Callback { fun invoke(sessionId: Long) }
    fun interface OnCallClosed : Callback { fun invoke(sessionId: Long) }
    fun interface OnCallUpdated : Callback { fun invoke(sessionId: Long, sipMessage: String?) }
    fun interface OnRemoteHold : Callback { fun invoke(sessionId: Long) }
    fun interface OnRemoteUnHold : Callback { fun invoke(sessionId: Long) }
    // --- Transfer (REFER) callbacks ----------------------------------------
    fun interface OnReferAccepted : Callback { fun invoke(sessionId: Long) }
    fun interface OnTransferProgress : Callback { fun invoke(sessionId: Long) }
    fun interface OnTransferSuccess : Callback { fun invoke(sessionId: Long) }
    fun interface OnTransferFailure : Callback { fun invoke(sessionId: Long, code: Int) }
    // --- Dialog-state (SUBSCRIBE/NOTIFY) callbacks -------------------------
    /** NOTIFY body forwarded to the application; body points at `length` bytes. */
    fun interface OnDialogNotify : Callback { fun invoke(subscriptionId: Long, signaling: String?, body: Pointer?, length: Int) }
    fun interface OnDialogEnded : Callback { fun invoke(subscriptionId: Long) }
    /**
     * sending is non-zero for an outgoing message and zero for a received one.
     */
    fun interface OnDialogSignaling : Callback { fun invoke(sending: Int, message: String?) }
    /** Video frame; data points at `length` bytes. */
    fun interface OnVideoFrame : Callback {
        /**
         * length is the byte count behind data, and isLocal is a flag where non-zero means true.
         */
        fun invoke(sessionId: Long, isLocal: Int, width: Int, height: Int, data: Pointer, length: Int)
    }

    /**
     * Only these five handlers are set here; the other callback groups have their own setters, and
     * each must run before the events it covers can be delivered.
     */
    fun portsipwin_set_callbacks(
        onRegSuccess: OnRegisterSuccess,
        onRegFailure: OnRegisterFailure,
        onIncoming: OnCallIncoming,
        onConnected: OnCallConnected,
        onClosed: OnCallClosed,
    )

    fun portsipwin_set_updated_callback(onUpdated: OnCallUpdated)

    fun portsipwin_set_hold_callbacks(onRemoteHold: OnRemoteHold, onRemoteUnHold: OnRemoteUnHold)

    fun portsipwin_set_transfer_callbacks(
        onReferAccepted: OnReferAccepted,
        onTransferProgress: OnTransferProgress,
        onTransferSuccess: OnTransferSuccess,
        onTransferFailure: OnTransferFailure,
    )

    /**
     * Returns 0 when the REGISTER was handed off, with the result arriving later through
     * OnRegisterSuccess or OnRegisterFailure; codecs travel as one string per media kind.
     */
    fun portsipwin_register(
        username: String,
        password: String,
        domain: String,
        port: Int,
        transport: String,
        displayName: String,
        licenseKey: String,
        audioCodecs: String,
        videoCodecs: String,
        verboseLogging: Int,
    ): Int

    /** Open a SIP SUBSCRIBE dialog for [target]; returns the subscription id. */
    fun portsipwin_subscribe_dialog(target: String): Long

    /** Close a subscription created with [portsipwin_subscribe_dialog]. */
    fun portsipwin_unsubscribe_dialog(subscriptionId: Long)

    /** Register the NOTIFY-body and subscription-end callbacks. */
    fun portsipwin_set_dialog_callbacks(onNotify: OnDialogNotify, onEnded: OnDialogEnded)

    fun portsipwin_set_dialog_signaling_callback(onSignaling: OnDialogSignaling)

    fun portsipwin_unregister()

    fun portsipwin_refresh_registration()

    /**
     * Returns the new session id, or a negative error code when the call could not be placed.
     */
    fun portsipwin_make_call(number: String, isVideo: Int): Long

    fun portsipwin_answer(sessionId: Long, isVideo: Int): Int

    fun portsipwin_hangup(sessionId: Long): Int

    fun portsipwin_reject(sessionId: Long): Int

    /**
     * onHold is a flag: 1 holds the session, 0 resumes it.
     */
    fun portsipwin_hold(sessionId: Long, onHold: Int): Int

    /**
     * Audio and video take separate flags, so audio can be muted while video keeps flowing.
     */
    fun portsipwin_mute(sessionId: Long, muteOutgoingAudio: Int, muteOutgoingVideo: Int): Int

    /**
     * Takes no session id, so it acts on the microphone itself rather than on one session.
     */
    fun portsipwin_mute_microphone(muted: Int): Int

    fun portsipwin_send_dtmf(sessionId: Long, code: Int): Int

    fun portsipwin_refer(sessionId: Long, referTo: String): Int

    fun portsipwin_attended_refer(sessionId: Long, replaceSessionId: Long, referTo: String): Int

    /**
     * Join, remove and destroy take no conference id, so only one conference is addressed at a
     * time.
     */
    fun portsipwin_create_audio_conference(): Int

    fun portsipwin_join_conference(sessionId: Long): Int

    fun portsipwin_remove_from_conference(sessionId: Long): Int

    fun portsipwin_destroy_conference()

    fun portsipwin_set_video_frame_callback(onVideoFrame: OnVideoFrame)

    /**
     * deviceId is a camera index; sendCamera is a flag choosing whether the local camera is sent.
     */
    fun portsipwin_start_video(sessionId: Long, deviceId: Int, sendCamera: Int): Int

    fun portsipwin_send_local_video(sessionId: Long, enabled: Int): Int

    fun portsipwin_set_video_device(deviceId: Int): Int

    fun portsipwin_video_device_count(): Int

    fun portsipwin_version(): String
}
