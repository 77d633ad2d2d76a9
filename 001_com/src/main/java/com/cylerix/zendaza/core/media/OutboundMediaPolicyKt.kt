@file:JvmName("OutboundMediaPolicyKt")

package com.cylerix.zendaza.core.media

// -- Per-source bounds, meant to run before any full decode so a rejected oversized source
// never costs decode memory.
fun rejectionForSourceBytes(bytes: Long?): MediaRejection? = when {
    // An unknown size (null) passes; the bounds checks still apply afterwards.
    bytes != null && bytes > OutboundMediaLimits.MAX_SOURCE_BYTES -> MediaRejection.SourceTooLarge
    else -> null
}

fun rejectionForSourceBounds(width: Int, height: Int): MediaRejection? = when {
    // Non-positive dimensions mean the header could not be read.
    width <= 0 || height <= 0 -> MediaRejection.UnsupportedFormat
    width > OutboundMediaLimits.MAX_SOURCE_SIDE_PX ||
        height > OutboundMediaLimits.MAX_SOURCE_SIDE_PX -> MediaRejection.DimensionsTooLarge
    width.toLong() * height > OutboundMediaLimits.MAX_SOURCE_PIXELS -> MediaRejection.DimensionsTooLarge
    else -> null
}

// An empty result is a processing failure; a result above the ceiling is rejected.
fun rejectionForResultBytes(bytes: Int): MediaRejection? = when {
    bytes <= 0 -> MediaRejection.ProcessingFailed
    bytes > OutboundMediaLimits.MAX_RESULT_BYTES -> MediaRejection.ResultTooLarge
    else -> null
}

// -- Per-message batch bounds, checked over the staged set so a multi-select can never
// cumulate past one outbound message's ceilings.
fun rejectionForBatch(images: List<ByteArray>): MediaRejection? = when {
    images.size > OutboundMediaLimits.MAX_IMAGES_PER_MESSAGE -> MediaRejection.TooManyImages
    // Summed as Long so that many large arrays cannot overflow Int.
    images.sumOf { it.size.toLong() } > OutboundMediaLimits.MAX_BATCH_BYTES ->
        MediaRejection.BatchTooLarge
    else -> null
}

// -- Downsampled decode sizing: the largest power-of-two inSampleSize that keeps the decoded
// long side at or above the target, so the follow-up exact scale always downsamples.
fun decodeSampleSize(
    width: Int,
    height: Int,
    maxSide: Int = OutboundMediaLimits.MAX_RESULT_SIDE_PX,
): Int {
    // With maxSide <= 0 the loop condition would never turn false.
    if (width <= 0 || height <= 0 || maxSide <= 0) return 1
    var sample = 1
    // Example: 4000×3000 at 1600 gives 4000/2 = 2000 ≥ 1600 and 4000/4 = 1000 < 1600, so the
    // sample is 2 and the decoded long side is 2000.
    while (maxOf(width, height) / (sample * 2) >= maxSide) sample *= 2
    return sample
}

// Aspect-preserving fit to the ceiling; the long side computes the ratio so portrait
// and landscape keep their shape, and each side floors at one pixel.
fun scaledSize(
    width: Int,
    height: Int,
    maxSide: Int = OutboundMediaLimits.MAX_RESULT_SIDE_PX,
): Pair<Int, Int> {
    val longSide = maxOf(width, height)
    if (longSide <= maxSide) return width to height
    val ratio = maxSide.toDouble() / longSide
    // Example: 4000×3000 gives ratio 0.4 and a result of 1600×1200. Truncation can reach zero,
    // hence the one-pixel floor.
    return maxOf(1, (width * ratio).toInt()) to maxOf(1, (height * ratio).toInt())
}
