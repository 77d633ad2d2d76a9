/*
 * Groups one CapabilityStatus per calling feature with the audio and video codec lists the product
 * supports; a default instance has empty codec lists and every feature marked Unavailable.
 */
package com.cylerix.zendaza.domain.model

/**
 * Tracks which product capabilities are available.
 * Unknown statuses default to unavailable.
 */
data class ProductCapabilities(
    val audioCodecSelection: CapabilityStatus = CapabilityStatus.Unavailable,
    val videoCodecSelection: CapabilityStatus = CapabilityStatus.Unavailable,
    val incomingCallVibration: CapabilityStatus = CapabilityStatus.Unavailable,
    val callForwarding: CapabilityStatus = CapabilityStatus.Unavailable,
    val speakerToggle: CapabilityStatus = CapabilityStatus.Unavailable,
    val supportedAudioCodecs: List<AudioCodec> = emptyList(),
    val supportedVideoCodecs: List<VideoCodec> = emptyList(),
)

/**
 * True only for Available; any other status, including Unavailable, reads as false.
 */
val CapabilityStatus.isAvailable: Boolean
    get() = this == CapabilityStatus.Available
