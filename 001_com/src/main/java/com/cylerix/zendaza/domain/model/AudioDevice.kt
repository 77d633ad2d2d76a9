/*
 * Lists the four output routes for call audio: earpiece, speaker, Bluetooth and wired headset.
 */
package com.cylerix.zendaza.domain.model

enum class AudioDevice { EARPIECE, SPEAKER, BLUETOOTH, WIRED_HEADSET }
