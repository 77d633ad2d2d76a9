package com.cylerix.zendaza.sip

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * Bounded FIFO of decoded frames for ONE video direction (self-view or incoming): a small jitter buffer between the
 * decode side and the display loop. The producer enqueues a frame whenever one is ready, capping depth at [maxDepth]
 * by dropping its OLDEST queued frame, so stale video falls away rather than piling up. The consumer polls at its own
 * cadence and gets `null` when nothing is queued.
 */
class VideoJitterBuffer(private val maxDepth: Int = 10) {
    private class Item(val callId: Long, val bitmap: ImageBitmap)
    private val queue = ConcurrentLinkedQueue<Item>()
    /**
     * Tracked separately from the queue's size; briefly lags the queue between an add or poll and
     * its counter update.
     */
    private val count = AtomicInteger(0)

    /**
     * Enqueue a freshly decoded frame. If the buffer is already at depth, evict the OLDEST queued frame first — the
     * newest always gets in — so a producer running ahead of the consumer sheds stale frames instead of growing a
     * backlog.
     */
    fun offer(callId: Long, bitmap: ImageBitmap) {
        queue.add(Item(callId, bitmap))
        // With maxDepth 10, the 11th offer evicts the oldest frame and brings count back to 10.
        if (count.incrementAndGet() > maxDepth) {
            queue.poll()?.let {
                count.decrementAndGet()
                // Closing the Skia bitmap frees the evicted frame's pixels.
                it.bitmap.asSkiaBitmap().close()
            }
        }
    }

    /** Number of decoded frames currently queued. Backed by an atomic counter, so it's safe to read off-thread. */
    fun depth(): Int = count.get()

    /**
     * Take the next frame in FIFO order and return it, or `null` when empty. A frame queued for a different call is
     * closed and `null` is returned.
     */
    fun poll(callId: Long): ImageBitmap? {
        val item = queue.poll() ?: return null
        count.decrementAndGet()
        // Only one foreign frame is discarded per poll, so null can come back while matching
        // frames still wait behind it.
        if (item.callId != callId) {
            item.bitmap.asSkiaBitmap().close()
            return null
        }
        return item.bitmap
    }

    /** Drop and close frames queued for [callId]; frames of other calls are kept in order. */
    fun clearFor(callId: Long) {
        val keep = mutableListOf<Item>()
        while (true) {
            val item = queue.poll() ?: break
            count.decrementAndGet()
            if (item.callId == callId) {
                item.bitmap.asSkiaBitmap().close()
            } else {
                keep.add(item)
            }
        }
        // Kept frames go back at the tail, behind any frame offered during the drain.
        for (it in keep) { queue.add(it); count.incrementAndGet() }
    }
}
