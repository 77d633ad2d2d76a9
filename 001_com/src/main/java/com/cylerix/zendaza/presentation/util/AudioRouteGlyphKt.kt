package com.cylerix.zendaza.presentation.util

import com.cylerix.zendaza.domain.model.AudioDevice

/** Maps the confirmed audio route to its glyph. */
fun audioRouteGlyph(confirmed: AudioDevice): AudioRouteGlyph = when (confirmed) {
    // No else branch, so a new AudioDevice must be mapped here before this compiles.
    AudioDevice.SPEAKER -> AudioRouteGlyph.SpeakerOn
    // Earpiece is the speaker toggle's off state, so it shares the toggle glyph rather than
    // showing a device.
    AudioDevice.EARPIECE -> AudioRouteGlyph.SpeakerOff
    AudioDevice.BLUETOOTH -> AudioRouteGlyph.Bluetooth
    AudioDevice.WIRED_HEADSET -> AudioRouteGlyph.WiredHeadset
}

/** True for the two glyphs whose tap toggles the speaker route. */
val AudioRouteGlyph.togglesSpeaker: Boolean
    get() = this == AudioRouteGlyph.SpeakerOn || this == AudioRouteGlyph.SpeakerOff
