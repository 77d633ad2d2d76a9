/*
 * Identifies PNG, JPEG, GIF or WebP from leading bytes and reads the pixel dimensions from the
 * header. readImageHeader picks a parser by signature. Each parser reads fixed offsets, except
 * JPEG, which walks segments until it reaches a frame marker. A buffer that is too short or
 * unrecognised yields null, and withinLimits then screens a parsed header by side length and pixel
 * count.
 */
package com.cylerix.zendaza.core.media

internal data class ImageHeader(val format: ImageFormat, val width: Int, val height: Int)

private val PNG_SIGNATURE = byteArrayOf(
    0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
)

/**
 * Markers C0 through CF except C4, C8 and CC. The JPEG walk stops at the first one it finds.
 */
private val START_OF_FRAME_MARKERS = (0xC0..0xC3).toSet() +
    (0xC5..0xC7).toSet() +
    (0xC9..0xCB).toSet() +
    (0xCD..0xCF).toSet()

internal fun ByteArray.readImageHeader(): ImageHeader? = when {
    startsWith(PNG_SIGNATURE) -> pngHeader()
    /**
     * JPEG is matched on two bytes only, and jpegHeader then validates the segment chain.
     */
    size > 3 && this[0] == 0xFF.toByte() && this[1] == 0xD8.toByte() -> jpegHeader()
    startsWith("GIF87a".encodeToByteArray()) || startsWith("GIF89a".encodeToByteArray()) -> gifHeader()
    startsWith("RIFF".encodeToByteArray()) && size > 15 && sliceMatches(8, "WEBP") -> webPHeader()
    else -> null
}

/**
 * Each side must be 1 to 8192 and the area at most 32,000,000. For example, 8000×4000 passes
 * exactly, while 8192×8192 is 67,108,864 and fails.
 */
internal fun ImageHeader.withinLimits(): Boolean =
    width > 0 && height > 0 && width <= 8_192 && height <= 8_192 &&
        width.toLong() * height.toLong() <= 32_000_000L

private fun ByteArray.startsWith(prefix: ByteArray): Boolean =
    size >= prefix.size && prefix.indices.all { this[it] == prefix[it] }

private fun ByteArray.sliceMatches(offset: Int, text: String): Boolean =
    size >= offset + text.length &&
        text.indices.all { this[offset + it] == text[it].code.toByte() }

private fun ByteArray.byteAt(index: Int): Int = this[index].toInt() and 0xFF

/**
 * A top byte of 0x80 or more yields a negative Int, which withinLimits then rejects.
 */
private fun ByteArray.bigEndian(offset: Int): Int =
    (byteAt(offset) shl 24) or (byteAt(offset + 1) shl 16) or
        (byteAt(offset + 2) shl 8) or byteAt(offset + 3)

private fun ByteArray.littleEndianShort(offset: Int): Int =
    byteAt(offset) or (byteAt(offset + 1) shl 8)

private fun ByteArray.bigEndianShort(offset: Int): Int =
    (byteAt(offset) shl 8) or byteAt(offset + 1)

private fun ByteArray.pngHeader(): ImageHeader? {
    if (!(size >= 24 && sliceMatches(12, "IHDR"))) return null
    return ImageHeader(
        format = ImageFormat.Png,
        width = bigEndian(16),
        height = bigEndian(20),
    )
}

/**
 * Width and height are little-endian 16-bit values at offsets 6 and 8, so bytes 0x40 0x01 give
 * 320.
 */
private fun ByteArray.gifHeader(): ImageHeader? {
    if (size < 10) return null
    return ImageHeader(
        format = ImageFormat.Gif,
        width = littleEndianShort(6),
        height = littleEndianShort(8),
    )
}

/**
 * VP8X stores each dimension minus one in 24 bits. VP8L packs two 14-bit minus-one fields into a
 * little-endian word at offset 21. VP8 keeps the low 14 bits of 16-bit fields at offsets 26 and
 * 28.
 */
private fun ByteArray.webPHeader(): ImageHeader? = when {
    sliceMatches(12, "VP8X") && size >= 30 -> ImageHeader(
        format = ImageFormat.WebP,
        width = littleEndian24(24) + 1,
        height = littleEndian24(27) + 1,
    )
    sliceMatches(12, "VP8L") && size >= 25 -> {
        val bits = byteAt(21) or (byteAt(22) shl 8) or
            (byteAt(23) shl 16) or (byteAt(24) shl 24)
        ImageHeader(
            format = ImageFormat.WebP,
            width = (bits and 0x3FFF) + 1,
            height = ((bits shr 14) and 0x3FFF) + 1,
        )
    }
    sliceMatches(12, "VP8 ") && size >= 30 -> ImageHeader(
        format = ImageFormat.WebP,
        width = littleEndianShort(26) and 0x3FFF,
        height = littleEndianShort(28) and 0x3FFF,
    )
    else -> null
}

private fun ByteArray.littleEndian24(offset: Int): Int =
    byteAt(offset) or (byteAt(offset + 1) shl 8) or (byteAt(offset + 2) shl 16)

/**
 * Each segment is 0xFF, a marker byte and a big-endian length that counts its own two bytes. For
 * example, a length of 16 at offset 2 moves the walk to offset 20.
 */
private fun ByteArray.jpegHeader(): ImageHeader? {
    var offset = 2
    // The condition offset + 9 < size keeps reads up to offset + 8 within the array.
    while (offset + 9 < size) {
        if (byteAt(offset) != 0xFF) return null
        val marker = byteAt(offset + 1)
        val segmentLength = bigEndianShort(offset + 2)
        // A length below 2 is malformed. Requiring at least 2 also advances each step by at least
        // 4 bytes, so the loop always ends.
        if (segmentLength < 2) return null
        if (marker in START_OF_FRAME_MARKERS) {
            // Frame headers hold height before width, at offsets +5 and +7.
            return ImageHeader(
                format = ImageFormat.Jpeg,
                width = bigEndianShort(offset + 7),
                height = bigEndianShort(offset + 5),
            )
        }
        offset += 2 + segmentLength
    }
    return null
}
