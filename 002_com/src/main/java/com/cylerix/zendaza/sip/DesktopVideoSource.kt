package com.cylerix.zendaza.sip

/**
 * The live video path a call view renders from — the outgoing self-view and incoming remote video, as independent
 * jitter buffers. The SDK delivers RGBA frames from a native callback thread (see VideoFrameReceiver), a decoded
 * frame is queued through a jitter buffer, and the call view reads it from there.
 */
interface DesktopVideoSource {
    /** The user's own outgoing video (self-view). */
    val localVideo: VideoJitterBuffer

    /** Incoming video from the call. */
    val remoteVideo: VideoJitterBuffer
}
