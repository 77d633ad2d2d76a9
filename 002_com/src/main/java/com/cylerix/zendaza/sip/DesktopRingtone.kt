package com.cylerix.zendaza.sip

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip

/**
 * Synthesised-tone ringtone for desktop.
 *
 * Plays a 2-burst ring cadence — two 0.4s tones with a 0.2s gap, followed by
 * 1.6s of silence, looped indefinitely until [stop] — generated as 16-bit PCM
 * and played through a looping Java [Clip].
 *
 * [start]/[stop] are idempotent and safe to call from any thread.
 */
internal object DesktopRingtone {

    private const val SAMPLE_RATE = 44_100
    private var clip: Clip? = null

    @Synchronized
    fun start() {
        // A second start while the loop is running keeps the current cadence instead of restarting
        // it.
        if (clip?.isRunning == true) return
        // Closes any clip that has stopped, so a fresh one replaces it.
        stop()
        // Any failure, such as no audio device, is swallowed and the ring stays silent; clip is
        // only set once open succeeded.
        runCatching {
            val pcm = buildRingtonePcm()
            // 16-bit mono, signed, little-endian, matching writeShort's low-byte-first order.
            val format = AudioFormat(SAMPLE_RATE.toFloat(), 16, 1, true, false)
            val stream = AudioInputStream(
                pcm.inputStream(),
                format,
                pcm.size / 2L,
            )
            clip = AudioSystem.getClip().apply {
                open(stream)
                loop(Clip.LOOP_CONTINUOUSLY)
            }
        }
    }

    @Synchronized
    fun stop() {
        clip?.let { runCatching { it.stop(); it.flush(); it.close() } }
        clip = null
    }

    private fun buildRingtonePcm(): ByteArray {
        val out = ByteArrayOutputStream()
        fun writeShort(v: Int) { out.write(v and 0xFF); out.write((v shr 8) and 0xFF) }

        fun burst(durationS: Double) {
            // 0.4 s gives 17,640 samples; the fade is 352 samples (352.8 truncated).
            val n = (SAMPLE_RATE * durationS).toInt()
            val fadeSamples = (SAMPLE_RATE * 0.008).toInt() // 8ms fade to click-free edges
            var phase = 0.0
            for (i in 0 until n) {
                // t is in milliseconds, so sample 1,103 (t ≈ 25.01) falls in the 800 Hz slot.
                val t = i * 1000.0 / SAMPLE_RATE
                // 1000 Hz / 800 Hz tones alternating every 25 ms
                val freq = if ((t / 25).toInt() % 2 == 0) 1000.0 else 800.0
                val inc = 2 * Math.PI * freq / SAMPLE_RATE
                // Accumulating the phase keeps the wave continuous across the 25 ms frequency
                // switches.
                phase += inc
                var amplitude = 0.45
                if (i < fadeSamples) amplitude *= i.toDouble() / fadeSamples
                if (i > n - fadeSamples) amplitude *= (n - i).toDouble() / fadeSamples
                val v = (Math.sin(phase) * amplitude * Short.MAX_VALUE).toInt()
                writeShort(v)
            }
        }

        fun silence(durationS: Double) {
            val n = (SAMPLE_RATE * durationS).toInt()
            for (i in 0 until n) writeShort(0)
        }

        // 2-burst cadence
        burst(0.4)
        silence(0.2)
        burst(0.4)
        // One loop is 2.6 s: 114,660 samples, 229,320 bytes.
        silence(1.6)

        return out.toByteArray()
    }
}
