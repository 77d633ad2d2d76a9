package com.cylerix.zendaza.data.local

import kotlinx.serialization.Serializable
import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.MediaProfileSource
import com.cylerix.zendaza.domain.model.SipMediaProfile
import com.cylerix.zendaza.domain.model.VideoCodec

@Serializable
data class SipMediaProfileRecord(
    val audio: List<String> = emptyList(),
    val video: List<String> = emptyList(),
    val rawAudio: List<String> = emptyList(),
    val rawVideo: List<String> = emptyList(),
    val source: String = "CompatibilityFallback",
    val videoDisabledByAdmin: Boolean = false,
    val videoResponseUnsupported: Boolean = false,
    val audioResponseUnusable: Boolean = false,
    val disabledAudio: List<String> = emptyList(),
    val disabledVideo: List<String> = emptyList(),
)

fun SipMediaProfile.toRecord(): SipMediaProfileRecord = SipMediaProfileRecord(
    audio = audio.map { it.name },
    video = video.map { it.name },
    rawAudio = rawAudio,
    rawVideo = rawVideo,
    source = source.name,
    videoDisabledByAdmin = videoDisabledByAdmin,
    videoResponseUnsupported = videoResponseUnsupported,
    audioResponseUnusable = audioResponseUnusable,
    disabledAudio = locallyDisabledAudio.map { it.name },
    disabledVideo = locallyDisabledVideo.map { it.name },
)

/**
 * An unknown source name falls back to CompatibilityFallback. Unknown codec names are skipped, so
 * lists can shrink, and duplicate disabled names collapse in toSet.
 */
fun SipMediaProfileRecord.toDomain(accountKey: String): SipMediaProfile = SipMediaProfile(
    accountKey = accountKey,
    audio = audio.mapNotNull { it.asAudioCodec() },
    video = video.mapNotNull { it.asVideoCodec() },
    rawAudio = rawAudio,
    rawVideo = rawVideo,
    source = MediaProfileSource.entries.firstOrNull { it.name == source }
        ?: MediaProfileSource.CompatibilityFallback,
    videoDisabledByAdmin = videoDisabledByAdmin,
    videoResponseUnsupported = videoResponseUnsupported,
    audioResponseUnusable = audioResponseUnusable,
    locallyDisabledAudio = disabledAudio.mapNotNull { it.asAudioCodec() }.toSet(),
    locallyDisabledVideo = disabledVideo.mapNotNull { it.asVideoCodec() }.toSet(),
)

/**
 * Uses an exact, case-sensitive match on the enum name and returns null when nothing matches.
 */
private fun String.asAudioCodec(): AudioCodec? = AudioCodec.entries.firstOrNull { it.name == this }

private fun String.asVideoCodec(): VideoCodec? = VideoCodec.entries.firstOrNull { it.name == this }
