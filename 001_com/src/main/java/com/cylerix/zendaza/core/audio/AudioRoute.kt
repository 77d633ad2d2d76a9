package com.cylerix.zendaza.core.audio

import com.cylerix.zendaza.domain.model.AudioDevice

/**
 * Maps an [AudioRouteCode] to an [AudioDevice]. Unknown codes (including
 * [AudioRouteCode.UNKNOWN]) return null.
 */
fun audioDeviceForRouteCode(code: Int): AudioDevice? = when (code) {
    // Codes outside 1 to 4, including 0, fall to else and yield null, never an exception.
    AudioRouteCode.SPEAKER -> AudioDevice.SPEAKER
    AudioRouteCode.EARPIECE -> AudioDevice.EARPIECE
    AudioRouteCode.BLUETOOTH -> AudioDevice.BLUETOOTH
    // Each code picks exactly one device; no two codes share a device.
    AudioRouteCode.WIRED_HEADSET -> AudioDevice.WIRED_HEADSET
    else -> null
}

/**
 * Maps a PortSIP audio device name to the route it selects, or null for any other name.
 */
fun audioDeviceForPortSipName(name: String?): AudioDevice? = when (name) {
    "SPEAKER_PHONE" -> AudioDevice.SPEAKER
    "EARPIECE" -> AudioDevice.EARPIECE
    "WIRED_HEADSET" -> AudioDevice.WIRED_HEADSET
    "BLUETOOTH" -> AudioDevice.BLUETOOTH
    else -> null
}
