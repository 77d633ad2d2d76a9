package com.cylerix.zendaza.sip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale

import com.cylerix.zendaza.presentation.components.CallVideoRendererFactory
import com.cylerix.zendaza.presentation.components.VideoRole

import kotlinx.coroutines.delay

/**
 * Renders the call's local (self-view) or remote video by drawing the frames
 * held in [source]'s `localVideo` / `remoteVideo` buffers.
 */
class DesktopCallVideoRendererFactory(private val source: DesktopVideoSource) : CallVideoRendererFactory {

    @Composable
    override fun Render(role: VideoRole, callId: Long, mirror: Boolean, modifier: Modifier) {
        val buffer = if (role == VideoRole.LOCAL) source.localVideo else source.remoteVideo
        // The decoded frame this slot is showing. Held in a Compose state so the
        // advance loop below can update it.
        val image = remember(role, callId) { mutableStateOf<ImageBitmap?>(null) }

        // Pace the slot on its own presentation clock:
        //  - Wait out the start-up fill until the buffer reaches TARGET_DEPTH.
        //  - Once primed, advance at most one decoded frame per period, measured
        //    on the frame clock (withFrameNanos).
        //  - Adapt the period to buffer health: speed up to drain a backlog
        //    (depth > TARGET+1), slow down when starving (depth < TARGET), and
        //    re-prime after a full underrun.
        LaunchedEffect(callId, role) {
            // Loop state lives inside the effect, so a new call or role restarts priming at the
            // start interval.
            var primed = false
            var lastAdvance = 0L
            var interval = START_INTERVAL_NANOS
            while (true) {
                // Empty buffers are polled on a timer rather than once per display frame, so an
                // idle slot does not wake on every refresh.
                if (buffer.depth() == 0) {
                    primed = false
                    delay(EMPTY_BUFFER_POLL_MILLIS)
                    continue
                }
                // Suspends until the next frame + its timestamp, so the
                // advance cadence is bounded by the display refresh, not a timer.
                val now = withFrameNanos { it }
                val depth = buffer.depth()
                if (!primed) {
                    if (depth >= TARGET_DEPTH) {
                        primed = true
                        lastAdvance = now
                    }
                    // Priming only records the clock; the first frame is taken one full interval
                    // later, never on the priming tick.
                    continue
                }
                // Depth was re-read after the frame wait, so a buffer that drained meanwhile is
                // caught here and forces a fresh start-up fill.
                if (depth == 0) {
                    primed = false
                    continue
                }
                // The period changes by 1/16 per advanced frame using Long integer math: from
                // 33ms, a backlog gives 30,937,500ns and starvation gives 35,062,500ns, clamped to
                // 8–80ms.
                if (now - lastAdvance >= interval) {
                    // A null poll keeps the previous frame on screen but still restarts the
                    // interval timer.
                    buffer.poll(callId)?.let { image.value = it }
                    lastAdvance = now
                    interval = when {
                        depth > TARGET_DEPTH + 1 -> (interval * 15 / 16).coerceAtLeast(MIN_INTERVAL_NANOS)
                        depth < TARGET_DEPTH -> (interval * 17 / 16).coerceAtMost(MAX_INTERVAL_NANOS)
                        else -> interval
                    }
                }
            }
        }
        val current = image.value
        if (current != null) {
            Image(
                bitmap = current,
                contentDescription = null, // decorative video surface
                modifier = if (mirror) modifier.graphicsLayer(scaleX = -1f) else modifier,
                contentScale = ContentScale.Crop,
            )
        } else {
            // Reserve the surface slot so the layout doesn't reflow while waiting
            // for the first frame.
            Box(modifier)
        }
    }
}

/** Buffered depth to reach before frames start advancing (start-up cushion). */
private const val TARGET_DEPTH = 3

/** Shortest per-frame period: one frame per 8ms. */
private const val MIN_INTERVAL_NANOS = 8_000_000L

/** Longest per-frame period: one frame per 80ms (~12/s). */
private const val MAX_INTERVAL_NANOS = 80_000_000L

/** Initial per-frame period: one frame per ~33ms (~30/s), until the loop adapts. */
private const val START_INTERVAL_NANOS = 33_000_000L

/** Poll period while the buffer is empty and waiting for frames to arrive. */
private const val EMPTY_BUFFER_POLL_MILLIS = 33L
