package com.cylerix.zendaza.sip

import com.cylerix.zendaza.core.sip.loadRegistrationMediaProfile
import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.RegistrationMediaProfile
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.VideoCodec
import com.cylerix.zendaza.domain.model.accountKey
import com.cylerix.zendaza.domain.model.supportedOn
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository

/**
 * Codecs the desktop engine can use — the availability gate ([supportedOn])
 * applied on top of the persisted selection so the engine never receives a
 * codec it can't use.
 */
private val SUPPORTED_AUDIO = setOf(AudioCodec.OPUS, AudioCodec.PCMA, AudioCodec.PCMU, AudioCodec.G722, AudioCodec.G729)
private val SUPPORTED_VIDEO = setOf(VideoCodec.H264, VideoCodec.VP8, VideoCodec.H263)

/**
 * Resolves the codec capability that gates this SIP account at REGISTER — the
 * persisted per-account selection loaded via [loadRegistrationMediaProfile],
 * filtered down to the codecs this engine supports.
 */
suspend fun SipMediaProfileRepository.registrationCodecs(
    extension: SipExtension,
): RegistrationMediaProfile {
    // The loader gets a lookup keyed by the extension's account key, not the extension itself.
    val profile = loadRegistrationMediaProfile {
        profileFor(extension.accountKey())
    }
    // Any persisted codec outside the two sets above is dropped; adding an enum value to a set
    // lets it through.
    return profile.supportedOn(SUPPORTED_AUDIO::contains, SUPPORTED_VIDEO::contains)
}

/** Comma-joined codec names. */
fun RegistrationMediaProfile.audioNames(): String = audio.joinToString(",") { it.name }
/**
 * Enum constant names are joined without spaces, e.g. "OPUS,PCMA".
 */
fun RegistrationMediaProfile.videoNames(): String = video.joinToString(",") { it.name }
