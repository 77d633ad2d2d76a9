package com.cylerix.zendaza.sip

import androidx.compose.ui.graphics.asComposeImageBitmap
import com.sun.jna.Pointer
import java.util.concurrent.Executors
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo

/**
 * Receives RGBA video frames from the PortSIP SDK on its own thread, turns them into an immutable Skia bitmap off that
 * thread, and queues the result for the render loop to pick up. Frame buffers are pooled to avoid per-frame allocation
 * churn.
 */
class VideoFrameReceiver internal constructor() : DesktopVideoSource {
    override val localVideo = VideoJitterBuffer()
    override val remoteVideo = VideoJitterBuffer()

    /**
     * One thread keeps frames rasterised in arrival order; as a daemon it does not keep the JVM
     * alive.
     */
    private val rasterizer = Executors.newSingleThreadExecutor { r ->
        Thread(r, "video-raster").apply { isDaemon = true }
    }

    private val localPool = FramePool()
    private val remotePool = FramePool()

    fun submit(
        callId: Long,
        isLocal: Boolean,
        width: Int,
        height: Int,
        data: Pointer,
        length: Int,
    ) {
        val target = if (isLocal) localVideo else remoteVideo
        val pool = if (isLocal) localPool else remotePool
        // No free buffer means the frame is dropped.
        val pooled = pool.obtain(length) ?: return
        // The rasterizer runs after this returns, so it works only on the copy, never on data.
        data.read(0L, pooled, 0, length)
        rasterizer.execute {
            val info = ImageInfo(width, height, ColorType.RGBA_8888, ColorAlphaType.OPAQUE)
            val bitmap = Bitmap()
            // Row stride is 4 bytes per RGBA pixel; if installPixels fails, no frame is offered.
            if (bitmap.installPixels(info, pooled, width * 4)) {
                bitmap.setImmutable()
                target.offer(callId, bitmap.asComposeImageBitmap())
            }
            pool.recycle(pooled)
        }
    }

    fun clearFor(callId: Long) {
        localVideo.clearFor(callId)
        remoteVideo.clearFor(callId)
    }
}
