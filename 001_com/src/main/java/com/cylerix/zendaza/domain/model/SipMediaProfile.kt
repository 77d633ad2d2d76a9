package com.cylerix.zendaza.domain.model

data class SipMediaProfile(
    val accountKey: String,
    val audio: List<AudioCodec>,
    val video: List<VideoCodec>,
    val rawAudio: List<String> = emptyList(),
    val rawVideo: List<String> = emptyList(),
    val source: MediaProfileSource = MediaProfileSource.CompatibilityFallback,
    val videoDisabledByAdmin: Boolean = false,
    val videoResponseUnsupported: Boolean = false,
    val audioResponseUnusable: Boolean = false,
    val locallyDisabledAudio: Set<AudioCodec> = emptySet(),
    val locallyDisabledVideo: Set<VideoCodec> = emptySet(),
) {
    /**
     * Codecs offered minus locally disabled ones, in offer order; may be empty.
     */
    val effectiveAudio: List<AudioCodec>
        get() = audio.filterNot { it in locallyDisabledAudio }

    val effectiveVideo: List<VideoCodec>
        get() = video.filterNot { it in locallyDisabledVideo }
}

fun SipMediaProfile.withUsableAudio(): SipMediaProfile {
    // Returns unchanged when nothing is offered or a codec is still enabled. Example: audio [PCMU,
    // X] with both disabled re-enables PCMU, and X stays off.
    if (audio.isEmpty() || effectiveAudio.isNotEmpty()) return this
    // Every offered codec is locally disabled: re-enable the first one so
    // audio is never left empty.
    return copy(locallyDisabledAudio = locallyDisabledAudio - audio.first())
}

fun SipMediaProfile.withRequiredFallbackAudio(): SipMediaProfile {
    // A compatibility fallback profile always offers PCMU and never has it
    // locally disabled.
    if (source != MediaProfileSource.CompatibilityFallback) return this
    // PCMU is appended last, so the existing codec order is kept.
    val withPcmu =
        if (AudioCodec.PCMU in audio) audio
        else audio + AudioCodec.PCMU
    return copy(
        audio = withPcmu,
        locallyDisabledAudio = locallyDisabledAudio - AudioCodec.PCMU,
    )
}
