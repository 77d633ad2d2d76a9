package com.cylerix.zendaza.presentation.util

/**
 * In-call audio-route glyph for the call controls.
 *
 * * [SpeakerOn] / [SpeakerOff] are the speaker toggle's states.
 * * [Bluetooth] / [WiredHeadset] show an external audio device.
 */
enum class AudioRouteGlyph { SpeakerOn, SpeakerOff, Bluetooth, WiredHeadset }
