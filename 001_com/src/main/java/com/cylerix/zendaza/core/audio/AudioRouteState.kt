/*
 * Derives audio routing as immutable values: call, headset and speaker events go through next to
 * produce a new state, and desiredRoute reads the device to request from that state.
 * mergedHeadsets keeps the headset list ordered so that the newest connection sits last, which
 * desiredRoute relies on.
 */
package com.cylerix.zendaza.core.audio

import com.cylerix.zendaza.domain.model.AudioDevice

/**
 * Pure audio route policy: what route to request and how state changes.
 */
data class AudioRouteState(
    val isVideo: Boolean = false,
    val headsets: List<AudioDevice> = emptyList(),
    val speakerChoice: SpeakerChoice = SpeakerChoice.Automatic
) {
    /** A headset outranks every other choice. */
    val desiredRoute: AudioDevice
        get() = when {
            // The last entry is the most recently attached headset, because mergedHeadsets appends
            // new ones; with kept [A] and newly connected B, B wins.
            headsets.isNotEmpty() -> headsets.last()
            speakerChoice == SpeakerChoice.On -> AudioDevice.SPEAKER
            speakerChoice == SpeakerChoice.Off -> AudioDevice.EARPIECE
            isVideo -> AudioDevice.SPEAKER
            else -> AudioDevice.EARPIECE
        }

    fun next(event: AudioRouteEvent): AudioRouteState = when (event) {
        is AudioRouteEvent.CallStarted -> AudioRouteState(
            isVideo = event.isVideo,
            headsets = mergedHeadsets(event.connected)
        )
        is AudioRouteEvent.HeadsetsChanged -> {
            val headsets = mergedHeadsets(event.connected)
            // Only a newly added headset resets the manual choice to Automatic; unplugging one
            // keeps the user's speaker setting.
            val plugged = headsets.any { it !in this.headsets }
            copy(
                headsets = headsets,
                speakerChoice = if (plugged) SpeakerChoice.Automatic else speakerChoice
            )
        }
        is AudioRouteEvent.SpeakerToggled -> when {
            // The speaker toggle is ignored while any headset is attached.
            headsets.isNotEmpty() -> this
            else -> copy(
                speakerChoice = if (event.on) SpeakerChoice.On else SpeakerChoice.Off
            )
        }
        // Ending a call keeps connected headsets but resets isVideo and the speaker choice to
        // their defaults.
        AudioRouteEvent.CallEnded -> AudioRouteState(headsets = headsets)
    }

    private fun mergedHeadsets(connected: Set<AudioDevice>): List<AudioDevice> {
        val present = connected.filter(AudioDevice::isHeadset)
        val kept = headsets.filter { it in present }
        // Already-known headsets keep their order, and new ones are appended in their natural sort
        // order.
        val added = present.filter { it !in headsets }.sorted()
        return kept + added
    }
}
