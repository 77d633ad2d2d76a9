/*
 * Builds the SipMediaProfile for one account by merging freshly fetched audio and video codec
 * lists with a cached profile and a compatibility fallback. Each field uses the new input when it
 * counts as supplied. Failing that, it uses the cached profile if that profile belongs to the same
 * account, and otherwise the fallback or an empty or false default. The merged profile then passes
 * through withRequiredFallbackAudio and then withUsableAudio.
 */
package com.cylerix.zendaza.domain.model

fun resolveMediaProfile(
    accountKey: String,
    audioValues: List<String>?,
    videoValues: List<String>?,
    cached: SipMediaProfile?,
): SipMediaProfile {
    val fallback = CompatibilityMediaProfile.forAccount(accountKey)
    // A cached profile for a different account is dropped, so no values carry over between
    // accounts.
    var previous = cached?.takeIf { it.accountKey == accountKey }
    val rawAudio = audioValues.orEmpty()
    val audio = mapAudioCodecs(rawAudio)
    val rawVideo = videoValues.orEmpty()
    val video = mapVideoCodecs(rawVideo)
    // Audio counts as configured only if at least one value maps to a supported codec. A list of
    // only unmapped values keeps the cached or fallback audio, but it still replaces the raw
    // snapshot and sets audioResponseUnusable.
    val audioConfigured = audioValues != null && audio.supported.isNotEmpty()
    val audioSupported = when {
        audioConfigured -> audio.supported
        previous != null -> previous.audio ?: fallback.audio
        else -> fallback.audio
    }
    // Unlike audio, any non-null video list counts, even an empty one, and an empty list leaves no
    // supported video.
    val videoResolved = videoValues != null
    val videoSupported = when {
        videoResolved -> video.supported
        previous != null -> previous.video ?: fallback.video
        else -> fallback.video
    }
    val audioRawSnapshot = when {
        audioValues != null -> audio.raw
        previous != null -> previous.rawAudio.orEmpty()
        else -> emptyList()
    }
    val videoRawSnapshot = when {
        videoResolved -> video.raw
        previous != null -> previous.rawVideo.orEmpty()
        else -> emptyList()
    }
    val currentSourceConfigured = audioConfigured || videoResolved
    val source = when {
        currentSourceConfigured -> MediaProfileSource.AdminConfigured
        previous != null -> previous.source ?: MediaProfileSource.CompatibilityFallback
        else -> MediaProfileSource.CompatibilityFallback
    }
    val videoDisabledByAdmin = when {
        // An empty list marks video as disabled by the admin, while a non-empty list with no
        // supported codec is flagged as unsupported instead.
        videoResolved -> videoValues.isNullOrEmpty()
        previous != null -> previous.videoDisabledByAdmin
        else -> false
    }
    val videoDisabledOrUnsupported = when {
        videoResolved -> !videoValues.isNullOrEmpty() && video.supported.isEmpty()
        previous != null -> previous.videoResponseUnsupported
        else -> false
    }
    val audioDisabledOrUnsupported = when {
        audioValues != null -> audio.supported.isEmpty()
        previous != null -> previous.audioResponseUnusable
        else -> false
    }
    // Local disables never come from the new lists, only from the cached profile.
    val locallyDisabledAudio = when {
        previous != null -> previous.locallyDisabledAudio ?: emptySet()
        else -> emptySet()
    }
    val locallyDisabledVideo = when {
        previous != null -> previous.locallyDisabledVideo ?: emptySet()
        else -> emptySet()
    }

    val normalized = SipMediaProfile(
        accountKey = accountKey,
        audio = audioSupported,
        video = videoSupported,
        rawAudio = audioRawSnapshot,
        rawVideo = videoRawSnapshot,
        source = source,
        videoDisabledByAdmin = videoDisabledByAdmin,
        videoResponseUnsupported = videoDisabledOrUnsupported,
        audioResponseUnusable = audioDisabledOrUnsupported,
        locallyDisabledAudio = locallyDisabledAudio,
        locallyDisabledVideo = locallyDisabledVideo,
    )
    return normalized.withRequiredFallbackAudio().withUsableAudio()
}
