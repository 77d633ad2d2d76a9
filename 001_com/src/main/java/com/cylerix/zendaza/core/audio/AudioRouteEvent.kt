package com.cylerix.zendaza.core.audio

import com.cylerix.zendaza.domain.model.AudioDevice

/**
 * User/lifecycle inputs affecting the audio route.
 *
 *  - [CallStarted]: a call started, with whether it is a video call and the connected devices.
 *  - [HeadsetsChanged]: the set of connected devices changed.
 *  - [SpeakerToggled]: the speaker was switched on or off.
 *  - [CallEnded]: the call ended.
 */
sealed interface AudioRouteEvent {
    /**
     * connected may be empty, and as a Set it holds each device once.
     */
    data class CallStarted(val isVideo: Boolean, val connected: Set<AudioDevice>) : AudioRouteEvent
    data class HeadsetsChanged(val connected: Set<AudioDevice>) : AudioRouteEvent
    data class SpeakerToggled(val on: Boolean) : AudioRouteEvent
    /**
     * A data object has no fields, so every CallEnded is equal.
     */
    data object CallEnded : AudioRouteEvent
}
