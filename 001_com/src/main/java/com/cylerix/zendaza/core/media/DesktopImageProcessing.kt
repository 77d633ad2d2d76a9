package com.cylerix.zendaza.core.media

import java.awt.Graphics2D
import java.awt.Image
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import javax.imageio.ImageReader
import javax.imageio.stream.ImageInputStream

/**
 * Processes an outbound image file on desktop (JVM). The file size is checked first and
 * animatable formats are passed through as they are. Other images are decoded with the
 * platform image-I/O stack: the declared geometry ([ImageReader.getWidth]/[ImageReader.getHeight])
 * is validated before any pixels are read, and the image is decoded under a subsampling
 * step chosen from the header dimensions. Output is scaled to the size limit, re-encoded
 * as JPEG and its size checked again.
 */
fun processOutboundImage(file: File): Result<ByteArray> {
    // The file length is checked before the file is opened, so an oversized file is refused
    // without reading any of it.
    rejectionForSourceBytes(file.length())?.let {
        return Result.failure(MediaRejectionException(it))
    }

    // Animatable formats return here without being decoded, so scaling and JPEG re-encoding never
    // touch them.
    animationOrNull(file)?.let { return it }

    val stream = runCatching { ImageIO.createImageInputStream(file) }
        .getOrNull()
        ?: return failure(MediaRejection.UnsupportedFormat)

    return stream.use { input ->
        val reader = ImageIO.getImageReaders(input).asSequence().firstOrNull()
            ?: return@use failure(MediaRejection.UnsupportedFormat)
        try {
            // The reader needs its input before the header can be queried, and disposal in finally
            // runs even when decoding throws.
            reader.setInput(input)
            decodeBounded(reader)
        } finally {
            reader.dispose()
        }
    }
}

/**
 * Processes a clipboard [image] (a `java.awt.datatransfer` image flavor): dimensions are
 * bounded, the image is scaled down to the size limit, and re-encoded as JPEG.
 */
fun processClipboardImage(image: Image): Result<ByteArray> {
    val buffered = image as? BufferedImage ?: toBuffered(image) ?: return failure(MediaRejection.UnsupportedFormat)

    val rejection = rejectionForSourceBounds(
        buffered.width,
        buffered.height,
    )
    if (rejection != null) return failure(rejection)
    val jpeg = runCatching { toJpegBytes(scaledToLimit(buffered)) }
        .getOrElse { return failure(MediaRejection.ProcessingFailed) }
    rejectionForResultBytes(jpeg.size)?.let { return failure(it) }
    return Result.success(jpeg)
}

private fun toBuffered(image: Image): BufferedImage? {
    val width = image.getWidth(null)
    val height = image.getHeight(null)
    // Image.getWidth(null) returns -1 while the size is still unknown, and such images are refused
    // rather than waited for.
    if (width <= 0 || height <= 0) return null
    // The bounds are checked before the RGB buffer of that size is allocated.
    if (rejectionForSourceBounds(width, height) != null) return null
    val buffered = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val graphics = buffered.createGraphics()
    try {
        graphics.drawImage(image, 0, 0, null)
    } finally {
        graphics.dispose()
    }
    return buffered
}

private fun animationOrNull(file: File): Result<ByteArray>? {
    // Sniff a prefix only, so the whole file is read only once it is known to be animatable.
    val header = runCatching {
        file.inputStream().use { it.readNBytes(64) }
    }.getOrNull() ?: return null
    if (!header.isAnimatableFormat()) return null
    val bytes = runCatching { file.readBytes() }.getOrNull()
        ?: return failure(MediaRejection.ProcessingFailed)
    return when (val outcome = animationPassThrough(bytes)) {
        is AnimationPassThrough.Allowed -> Result.success(outcome.bytes)
        is AnimationPassThrough.Refused -> failure(outcome.reason)
        // A file that is not really animated falls through to the normal decode path.
        AnimationPassThrough.NotAnimated -> null
    }
}

private fun decodeBounded(reader: ImageReader): Result<ByteArray> {
    // Header-before-pixels: the declared geometry is validated before any pixel
    // allocation, so a decompression bomb is refused from its header alone.
    val width = runCatching { reader.getWidth(0) }.getOrElse {
        return failure(MediaRejection.UnsupportedFormat)
    }
    val height = runCatching { reader.getHeight(0) }.getOrElse {
        return failure(MediaRejection.UnsupportedFormat)
    }
    rejectionForSourceBounds(width, height)?.let { return failure(it) }

    // Bounded decode: subsample at decode time so the full-resolution bitmap is never
    // materialized.
    val sample = decodeSampleSize(width, height)
    val param = reader.defaultReadParam
    // The same step applies on both axes from offset 0. For example, step 4 on an 8000x6000 source
    // reads a 2000x1500 bitmap.
    param.setSourceSubsampling(sample, sample, 0, 0)
    val decoded = runCatching { reader.read(0, param) }.getOrElse {
        return failure(MediaRejection.ProcessingFailed)
    }

    val jpeg = toJpegBytes(scaledToLimit(decoded))
    rejectionForResultBytes(jpeg.size)?.let { return failure(it) }
    return Result.success(jpeg)
}

private fun failure(reason: MediaRejection): Result<ByteArray> =
    Result.failure(MediaRejectionException(reason))

private fun scaledToLimit(image: BufferedImage): BufferedImage {
    val (targetWidth, targetHeight) = scaledSize(image.width, image.height)
    // The image is returned as is only when no scaling is needed and it is already TYPE_INT_RGB.
    // Anything else is redrawn into RGB, which drops alpha, since JPEG has no alpha channel.
    if (targetWidth == image.width && targetHeight == image.height && image.type == BufferedImage.TYPE_INT_RGB) {
        return image
    }
    val scaled = BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_RGB)
    val graphics = scaled.createGraphics()
    graphics.drawImage(
        image.getScaledInstance(targetWidth, targetHeight, Image.SCALE_SMOOTH),
        0,
        0,
        null,
    )
    graphics.dispose()
    return scaled
}

private fun toJpegBytes(image: BufferedImage): ByteArray {
    val output = ByteArrayOutputStream()
    ImageIO.write(image, "jpg", output)
    return output.toByteArray()
}

/** Runs [block] on the stream and closes it afterwards, ignoring any failure to close. */
private inline fun <T> ImageInputStream.use(block: (ImageInputStream) -> T): T =
    try {
        block(this)
    } finally {
        // A failure to close is ignored, so it never replaces the block's result or exception.
        runCatching { close() }
    }
