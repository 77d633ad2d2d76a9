package com.cylerix.zendaza.domain.model

data class RegistrationMediaProfile(
    val audio: List<AudioCodec>,
    val video: List<VideoCodec>,
) {
    companion object {
        val Compatibility: RegistrationMediaProfile = RegistrationMediaProfile(
            audio = CompatibilityMediaProfile.AUDIO,
            video = CompatibilityMediaProfile.VIDEO,
        )
    }
}

/**
 * Picks the codecs to register with, falling back to the compatibility profile
 * when none are known. Video is left out when disabled by the admin or
 * unsupported in responses.
 */
fun SipMediaProfile?.forRegistration(): RegistrationMediaProfile {
    if (this == null) return RegistrationMediaProfile.Compatibility
    val audio = effectiveAudio.ifEmpty { CompatibilityMediaProfile.AUDIO }
    val video = when {
        // Admin or response flags drop video even when codecs are listed.
        videoDisabledByAdmin || videoResponseUnsupported -> emptyList()
        // Emptiness is checked on the raw video list, so a non-empty list whose effective codecs
        // are empty registers no video.
        this.video.isEmpty() -> CompatibilityMediaProfile.VIDEO
        else -> effectiveVideo
    }
    return RegistrationMediaProfile(audio = audio, video = video)
}

/**
 * Narrows the profile to the supported codecs; if no audio codec remains,
 * the supported compatibility audio codecs are used instead.
 */
fun RegistrationMediaProfile.supportedOn(
    audioSupported: (AudioCodec) -> Boolean,
    videoSupported: (VideoCodec) -> Boolean,
): RegistrationMediaProfile {
    val supported = RegistrationMediaProfile(
        audio = audio.filter(audioSupported),
        video = video.filter(videoSupported),
    )
    if (supported.audio.isNotEmpty()) return supported

    val compatibility = RegistrationMediaProfile.Compatibility
    // Video keeps its filtered result without fallback, and audio can still end up empty if no
    // compatibility codec is supported.
    return supported.copy(audio = compatibility.audio.filter(audioSupported))
}
