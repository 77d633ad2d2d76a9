package com.cylerix.zendaza.core.audio

/**
 * Int codes announcing an audio-route change, mapped to [AudioDevice] via
 * [audioDeviceForRouteCode].
 */
object AudioRouteCode {
    /**
     * Zero maps to no device; audioDeviceForRouteCode returns null for it.
     */
    const val UNKNOWN = 0
    const val SPEAKER = 1
    const val EARPIECE = 2
    const val BLUETOOTH = 3
    const val WIRED_HEADSET = 4
}
