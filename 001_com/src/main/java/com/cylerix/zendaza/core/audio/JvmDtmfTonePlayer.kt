/*
 * Plays short dual-tone feedback for dialpad digits through Java Sound. play maps the digit to a
 * frequency pair on the caller's thread and silently drops unknown digits. It then queues the work
 * on one daemon thread, which builds 16-bit mono PCM, or reuses it from the per-digit cache, and
 * plays it on a Clip that closes itself when playback stops.
 */
package com.cylerix.zendaza.core.audio

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip
import javax.sound.sampled.LineEvent
import kotlin.math.PI
import kotlin.math.sin

/**
 * Local, client-side DTMF tone playback. Plays the standard dual-tone
 * frequencies for the tapped digit.
 *
 * Each digit's synthesized waveform is built once and cached; playback runs
 * on a dedicated background thread so a tap never blocks the caller.
 */
class JvmDtmfTonePlayer : DtmfTonePlayer {
    /**
     * A single thread plays tones in tap order; as a daemon thread it does not keep the JVM alive.
     */
    private val playback = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "dtmf-tone").apply { isDaemon = true }
    }
    /**
     * Cache keyed by the digit string, so "0" and "+" each get their own copy of the same
     * waveform.
     */
    private val tones = ConcurrentHashMap<String, ByteArray>()

    override fun play(digit: String) {
        val frequencies = frequenciesFor(digit) ?: return
        playback.execute {
            // Any audio failure, such as no line being available, is swallowed, and that tone is
            // skipped.
            runCatching {
                val data = tones.getOrPut(digit) {
                    buildTonePcm(frequencies.first, frequencies.second)
                }
                val stream = AudioInputStream(
                    ByteArrayInputStream(data), TONE_FORMAT,
                    data.size.toLong() / 2
                )
                val clip: Clip = AudioSystem.getClip()
                clip.open(stream)
                // Release the line once the tone has played out.
                clip.addLineListener { event ->
                    if (event.type == LineEvent.Type.STOP) clip.close()
                }
                clip.start()
            }
        }
    }

    private fun frequenciesFor(digit: String): Pair<Double, Double>? = when (digit) {
        "1" -> 697.0 to 1209.0
        "2" -> 697.0 to 1336.0
        "3" -> 697.0 to 1477.0
        "4" -> 770.0 to 1209.0
        "5" -> 770.0 to 1336.0
        "6" -> 770.0 to 1477.0
        "7" -> 852.0 to 1209.0
        "8" -> 852.0 to 1336.0
        "9" -> 852.0 to 1477.0
        "0", "+" -> 941.0 to 1336.0
        "*" -> 941.0 to 1209.0
        "#" -> 941.0 to 1477.0
        else -> null
    }

    private fun buildTonePcm(lowHz: Double, highHz: Double): ByteArray {
        // 44100 × 0.15 gives 6615 samples, about 13230 bytes of PCM.
        val samples = (SAMPLE_RATE * DURATION_SECONDS).toInt()
        val out = ByteArrayOutputStream()
        val fadeSamples = 352 // ~8ms fade in/out to avoid clicks

        repeat(samples) { i ->
            val t = i.toDouble() / SAMPLE_RATE
            val envelope = when {
                i < fadeSamples -> i.toDouble() / fadeSamples
                // Linear fade-out over the final fadeSamples; the whole envelope is scaled to 0.3
                // of full amplitude.
                i > samples - fadeSamples -> (samples - i).toDouble() / fadeSamples
                else -> 1.0
            } * 0.3
            // Averaging the two sines keeps their sum within ±1, so the peak stays within ±0.3 of
            // full scale.
            val value = 0.5 * (sin(2 * PI * lowHz * t) + sin(2 * PI * highHz * t)) * envelope
            val pcm = (value * Short.MAX_VALUE).toInt()
            // Low byte first, matching the little-endian TONE_FORMAT; masking with 0xff writes the
            // two's-complement bytes of negative samples.
            out.write(pcm and 0xff)
            out.write((pcm shr 8) and 0xff)
        }
        return out.toByteArray()
    }

    private companion object {
        const val SAMPLE_RATE = 44100
        const val DURATION_SECONDS = 0.15
        /**
         * 44.1 kHz, 16-bit, mono, signed, little-endian.
         */
        val TONE_FORMAT = AudioFormat(SAMPLE_RATE.toFloat(), 16, 1, true, false)
    }
}
