/*
 * Turns lists of codec name strings into MappedCodecs, pairing the distinct normalized tokens with
 * the audio or video codecs that the name tables recognize.
 */
package com.cylerix.zendaza.domain.model

/**
 * Keys are lowercase aliases; ulaw and pcmu both map to PCMU.
 */
private val AUDIO_NAMES: Map<String, AudioCodec> =
    mapOf("ulaw" to AudioCodec.PCMU, "pcmu" to AudioCodec.PCMU, "alaw" to AudioCodec.PCMA,
        "pcma" to AudioCodec.PCMA, "opus" to AudioCodec.OPUS,
        "g722" to AudioCodec.G722, "g729" to AudioCodec.G729)

private val VIDEO_NAMES: Map<String, VideoCodec> =
    mapOf("h264" to VideoCodec.H264, "vp8" to VideoCodec.VP8, "h263" to VideoCodec.H263)

fun mapAudioCodecs(values: List<String>): MappedCodecs<AudioCodec> = map(values, AUDIO_NAMES)

fun mapVideoCodecs(values: List<String>): MappedCodecs<VideoCodec> = map(values, VIDEO_NAMES)

// Normalizes codec tokens, keeping each distinct raw token once and each known codec once, in order.
private fun <T> map(values: List<String>, names: Map<String, T>): MappedCodecs<T> {
    val rawTokens = mutableListOf<String>()
    val supported = mutableListOf<T>()
    for (token in values) {
        // Example: [" OPUS", "opus", "g711"] gives rawTokens [opus, g711] and supported [OPUS],
        // because the repeat is skipped and the unknown token is kept only as raw.
        val normalized = token.trim().lowercase()
        if (normalized.isEmpty() || normalized in rawTokens) continue
        rawTokens += normalized
        // Distinct aliases such as ulaw then pcmu add PCMU only once.
        names[normalized]?.let { codec -> if (codec !in supported) supported += codec }
    }
    return MappedCodecs(supported, rawTokens)
}
