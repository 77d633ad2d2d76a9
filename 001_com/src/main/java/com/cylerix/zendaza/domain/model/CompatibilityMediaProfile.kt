/*
 * Builds a SipMediaProfile for any account from fixed audio and video codec lists, marked with the
 * CompatibilityFallback source.
 */
package com.cylerix.zendaza.domain.model

object CompatibilityMediaProfile {
    val AUDIO = listOf(AudioCodec.OPUS, AudioCodec.PCMA, AudioCodec.PCMU, AudioCodec.G729)
    val VIDEO = listOf(VideoCodec.H264, VideoCodec.VP8)

    fun forAccount(accountKey: String): SipMediaProfile = SipMediaProfile(
        accountKey, AUDIO, VIDEO,
        source = MediaProfileSource.CompatibilityFallback)
}
