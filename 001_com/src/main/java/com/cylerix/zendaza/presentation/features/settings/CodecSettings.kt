package com.cylerix.zendaza.presentation.features.settings

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.CapabilityStatus
import com.cylerix.zendaza.domain.model.MediaProfileSource
import com.cylerix.zendaza.domain.model.ProductCapabilities
import com.cylerix.zendaza.domain.model.SipMediaProfile
import com.cylerix.zendaza.domain.model.VideoCodec

/**
 * Build the audio codec list Settings displays for [profile].
 *
 * Only codecs that are BOTH in the profile AND supported by the product are
 * shown, in profile order, with local disable applied and the
 * compatibility/last-enabled locks rendered as data.
 */
fun audioCodecSettings(
    profile: SipMediaProfile?,
    capabilities: ProductCapabilities,
): List<CodecSetting<AudioCodec>> {
    if (profile == null || profile.accountKey.isBlank()) return emptyList()
    val authorized = profile.audio.filter { it in capabilities.supportedAudioCodecs }
    // Local disables naming codecs outside the shown list are ignored, so they cannot hide the
    // last enabled codec.
    val enabled = authorized.filterNot { it in profile.locallyDisabledAudio }
    // Example: profile [A, B, C], product supports A and C, C locally disabled: rows are A
    // (enabled, LastEnabled) and C (disabled).
    return authorized.map { codec ->
        val isEnabled = codec in enabled
        CodecSetting(
            codec = codec,
            enabled = isEnabled,
            lockReason = when {
                // Checked first, so the fallback PCMU row reports CompatibilityRequired even when
                // it is also the last enabled codec, or locally disabled.
                profile.source == MediaProfileSource.CompatibilityFallback &&
                    codec == AudioCodec.PCMU -> CodecLockReason.CompatibilityRequired
                isEnabled && enabled.size == 1 -> CodecLockReason.LastEnabled
                else -> null
            },
        )
    }
}

/** Video codec list; empty when video is admin-disabled or unsupported. */
fun videoCodecSettings(
    profile: SipMediaProfile?,
    capabilities: ProductCapabilities,
): List<CodecSetting<VideoCodec>> {
    if (profile == null || profile.accountKey.isBlank()) return emptyList()
    // An empty list here makes effectiveCodecStatus report Unavailable when the platform is
    // Available.
    if (profile.videoDisabledByAdmin || profile.videoResponseUnsupported) return emptyList()
    val authorized = profile.video.filter { it in capabilities.supportedVideoCodecs }
    val enabled = authorized.filterNot { it in profile.locallyDisabledVideo }
    return authorized.map { codec ->
        val isEnabled = codec in enabled
        CodecSetting(
            codec = codec,
            enabled = isEnabled,
            lockReason = if (isEnabled && enabled.size == 1) CodecLockReason.LastEnabled else null,
        )
    }
}

/**
 * Edge-case rules:
 *  - platform not Available -> that status wins even when no
 *    codecs are displayed.
 *  - platform Available, zero displayed -> Unavailable.
 *  - otherwise Available.
 */
fun effectiveCodecStatus(
    platform: CapabilityStatus,
    settings: List<CodecSetting<*>>,
): CapabilityStatus = when {
    // A non-Available platform status wins, so an empty list never turns it into Unavailable.
    platform != CapabilityStatus.Available -> platform
    settings.isEmpty() -> CapabilityStatus.Unavailable
    else -> CapabilityStatus.Available
}

/** Switch enablement honoring the compatibility and last-enabled locks. */
fun List<CodecSetting<AudioCodec>>.canDisable(codec: AudioCodec): Boolean =
    firstOrNull { it.codec == codec }?.let { !it.enabled || it.lockReason == null } ?: true

/**
 * Unknown codecs and already-disabled rows return true; only an enabled row with a lock returns
 * false.
 */
fun List<CodecSetting<VideoCodec>>.canDisable(codec: VideoCodec): Boolean =
    firstOrNull { it.codec == codec }?.let { !it.enabled || it.lockReason == null } ?: true
