package com.cylerix.zendaza.domain.model

/**
 * Immutable snapshot, changed through copy(). Hold is tracked per side, so isOnHold and
 * isRemotelyHeld can both be true. isVideo alone does not mean either video stream is flowing.
 */
data class Call(
    val id: Long,
    val remoteNumber: String,
    val displayName: String? = null,
    val avatar: String? = null,
    val isVideo: Boolean = false,
    val state: CallState,
    val direction: CallDirection = CallDirection.Outgoing,
    /** Epoch millis when the call was placed/received. */
    val startedAtMillis: Long = 0L,
    val isMuted: Boolean = false,
    /** Locally held by us (user pressed Hold). */
    val isOnHold: Boolean = false,
    /** Held by the remote party. */
    val isRemotelyHeld: Boolean = false,
    /** Outbound video is live (local camera streaming to the remote party). */
    val hasLocalVideo: Boolean = false,
    /** The remote party is actually sending a video stream. */
    val hasRemoteVideo: Boolean = false,
    /** Whether accepting an inbound video call also starts the camera. */
    val startCameraOnConnect: Boolean = true,
    /** FRONT (selfie) by default. */
    val cameraSelection: CameraSelection = CameraSelection.FRONT,
    /** True when this call is a conference. */
    val isConference: Boolean = false,
)
