package com.cylerix.zendaza.core.media

// Bounds for outbound images, checked cheapest first: source bytes, then source bounds,
// before any full decode allocates memory.
object OutboundMediaLimits {
    // Per-image and per-batch ceilings; above the source ceiling the user gets a rejection
    // instead of the source being processed.
    const val MAX_SOURCE_BYTES = 25L * 1024 * 1024
    const val MAX_SOURCE_SIDE_PX = 16_384
    /**
     * The pixel cap binds before the side cap on near-square sources: 8000×8000 = 64,000,000
     * passes, 8001×8000 fails.
     */
    const val MAX_SOURCE_PIXELS = 64_000_000L
    const val MAX_RESULT_SIDE_PX = 1_600
    const val JPEG_QUALITY = 90
    const val MAX_RESULT_BYTES = 5L * 1024 * 1024
    const val MAX_IMAGES_PER_MESSAGE = 10
    /**
     * The batch cap is below 10 × 5 MiB, so it can reject before the image count does.
     */
    const val MAX_BATCH_BYTES = 20L * 1024 * 1024

    // Upper bound on images transformed at the same time.
    const val MAX_CONCURRENT_TRANSFORMS = 2
}
