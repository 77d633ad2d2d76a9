/*
 * Checks a byte prefix for the EBML magic bytes, then walks the child elements of the first header
 * to find the element with ID 0x4282, and maps its text to WebM or Matroska. readEbmlVarInt
 * decodes every ID and size. Its three outcomes are passed up, so a buffer that is too short
 * yields Incomplete, which a caller can tell apart from Rejected for malformed or unknown content.
 */
package com.cylerix.zendaza.core.media

internal fun ByteArray.hasEbmlHeader(): Boolean =
    size >= 4 &&
        this[0] == 0x1A.toByte() &&
        this[1] == 0x45.toByte() &&
        this[2] == 0xDF.toByte() &&
        this[3] == 0xA3.toByte()

/**
 * Reads the EBML `DocType` element and identifies WebM or Matroska. The signature alone is
 * insufficient because both formats use the same outer header.
 */
internal fun ByteArray.readEbmlVideoFormat(): VideoFormat? =
    (readEbmlVideoHeader() as? EbmlVideoHeader.Detected)?.format

internal fun ByteArray.readEbmlVideoHeader(): EbmlVideoHeader {
    if (!hasEbmlHeader()) return EbmlVideoHeader.Rejected

    // The header's payload size is a varint right after the four magic bytes.
    val headerSize = when (val it = readEbmlVarInt(4)) {
        is EbmlInteger.Value -> it
        EbmlInteger.Incomplete -> return EbmlVideoHeader.Incomplete
        EbmlInteger.Invalid -> return EbmlVideoHeader.Rejected
    }
    val headerStart = 4 + headerSize.width
    // headerEnd is exclusive. For example, size byte 0x9F gives width 1 and value 31, so the
    // children span offsets 5 up to 36.
    val headerEnd = headerStart.toLong() + headerSize.value

    var offset = headerStart
    while (offset < headerEnd) {
        val id = when (val it = readEbmlVarInt(offset, keepLengthMarker = true, maxOffset = headerEnd)) {
            is EbmlInteger.Value -> it
            EbmlInteger.Incomplete -> return EbmlVideoHeader.Incomplete
            EbmlInteger.Invalid -> return EbmlVideoHeader.Rejected
        }
        offset += id.width

        val size = when (val it = readEbmlVarInt(offset, maxOffset = headerEnd)) {
            is EbmlInteger.Value -> it
            EbmlInteger.Incomplete -> return EbmlVideoHeader.Incomplete
            EbmlInteger.Invalid -> return EbmlVideoHeader.Rejected
        }
        offset += size.width
        // An element that overruns the declared header is malformed, so this is checked first. An
        // element that fits the header but not the buffer only needs more bytes.
        if (size.value > headerEnd - offset) return EbmlVideoHeader.Rejected
        if (size.value > (this.size - offset).toLong()) return EbmlVideoHeader.Incomplete

        // Fits in an Int because the check above bounds it by the remaining array length.
        val elementSize = size.value.toInt()
        if (id.value == 0x4282L) {
            // Trailing NUL padding is dropped before the comparison, and any other text is
            // rejected.
            return decodeToString(offset, offset + elementSize)
                .trimEnd('\u0000')
                .let {
                    when (it) {
                        "webm" -> EbmlVideoHeader.Detected(VideoFormat.WebM)
                        "matroska" -> EbmlVideoHeader.Detected(VideoFormat.Matroska)
                        else -> EbmlVideoHeader.Rejected
                    }
                }
        }
        offset += elementSize
    }
    // Reached when the header ends without an element of ID 0x4282.
    return EbmlVideoHeader.Rejected
}

/**
 * Takes the width from the leading zero bits of the first byte. 0x42 has one leading zero, so the
 * width is 2, and with keepLengthMarker the bytes 0x42 0x82 stay 0x4282. Without keepLengthMarker,
 * 0x81 decodes to 1.
 */
private fun ByteArray.readEbmlVarInt(
    offset: Int,
    keepLengthMarker: Boolean = false,
    maxOffset: Long = Long.MAX_VALUE,
): EbmlInteger {
    if (offset.toLong() >= maxOffset) return EbmlInteger.Invalid
    val first = getOrNull(offset)?.toInt()?.and(0xFF) ?: return EbmlInteger.Incomplete
    // A zero first byte would need a width of more than eight bytes.
    if (first == 0) return EbmlInteger.Invalid

    var marker = 0x80
    var width = 1
    while ((first and marker) == 0) {
        marker = marker shr 1
        width++
    }
    if (keepLengthMarker && width > 4) return EbmlInteger.Invalid
    // Running past maxOffset is Invalid even when bytes are also missing, because more data cannot
    // make the value fit.
    if (offset.toLong() + width > maxOffset) return EbmlInteger.Invalid
    if (offset + width > size) return EbmlInteger.Incomplete

    var value = if (keepLengthMarker) first.toLong() else (first and (marker - 1)).toLong()
    repeat(width - 1) { part ->
        value = (value shl 8) or (this[offset + part + 1].toLong() and 0xFFL)
    }
    // An all-ones payload, such as 0xFF decoding to 127 at width 1, is rejected as a size.
    if (!keepLengthMarker && value == (1L shl (7 * width)) - 1) return EbmlInteger.Invalid
    return EbmlInteger.Value(value, width)
}
