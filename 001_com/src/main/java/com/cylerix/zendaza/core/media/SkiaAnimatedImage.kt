/*
 * Animates a multi-frame Skia codec as a Coil image. A caller feeds clock readings to advanceTo,
 * which maps time since the first reading, wrapped at the summed frame durations, to a frame index
 * held in Compose state. Draw then decodes that frame into one reused bitmap and paints it.
 */
package com.cylerix.zendaza.core.media

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import coil3.Image
import org.jetbrains.skia.AnimationFrameInfo
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Codec

/** Plays an animated Skia codec, decoding the frame chosen by [advanceTo] into one bitmap. */
internal class SkiaAnimatedImage(
    private val codec: Codec,
) : Image {
    private val frames: Array<AnimationFrameInfo> = codec.framesInfo
    private val loopDurationMillis: Int = frames.sumOf { it.duration }
    private val bitmap: Bitmap = Bitmap().apply { allocPixels(codec.imageInfo) }

    override val size: Long = codec.imageInfo.computeMinByteSize().toLong()
    override val width: Int = codec.width
    override val height: Int = codec.height
    override val shareable: Boolean = false
    val frameCount: Int = codec.frameCount

    private var frameIndex by mutableIntStateOf(0)
    private var decodedFrame = -1
    private var startedAtNanos = 0L
    private var started = false

    fun advanceTo(elapsedNanos: Long) {
        // Single-frame or zero-length codecs stay on frame 0.
        if (frameCount <= 1 || loopDurationMillis <= 0) {
            return
        }
        if (!started) {
            startedAtNanos = elapsedNanos
            started = true
        }
        // With durations 100 and 50 ms the loop is 150 ms, so 170 ms elapsed wraps to 20. That
        // falls before the first frame's end at 100, so frame 0 is chosen.
        val elapsedMillis = (elapsedNanos - startedAtNanos) / NANOS_PER_MILLI % loopDurationMillis
        var startMillis = 0L
        for (index in frames.indices) {
            val endMillis = startMillis + frames[index].duration
            if (elapsedMillis < endMillis) {
                frameIndex = index
                return
            }
            startMillis = endMillis
        }
    }

    override fun draw(canvas: Canvas) {
        val index = frameIndex
        if (index != decodedFrame) {
            val info = frames.getOrNull(index)
            // The bitmap serves as the prior frame only if it already holds the required one;
            // otherwise -1 asks for a decode without one. A failed read leaves decodedFrame
            // unchanged, so the next draw retries.
            val requiredFrame = info?.requiredFrame?.takeIf { it == decodedFrame } ?: -1
            runCatching { codec.readPixels(bitmap, index, requiredFrame) }
                .onSuccess { decodedFrame = index }
        }
        runCatching { org.jetbrains.skia.Image.makeFromBitmap(bitmap) }
            .onSuccess { canvas.drawImage(it, 0f, 0f) }
    }

    private companion object {
        const val NANOS_PER_MILLI = 1_000_000L
    }
}
