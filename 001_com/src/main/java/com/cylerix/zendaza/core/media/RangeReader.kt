package com.cylerix.zendaza.core.media

import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Parses a `bytes start-end/total` header; null when it is malformed or when the range does not
 * fit inside the total.
 */
fun parseContentRange(header: String): ContentRange? {
    val match = CONTENT_RANGE.matchEntire(header.trim()) ?: return null
    // Fifteen digits always fit in a Long, so toLongOrNull fails only on odd input; that null
    // returns from parseContentRange itself.
    val (start, end, total) = match.destructured.toList().map { it.toLongOrNull() ?: return null }
    // The end is inclusive: "bytes 0-99/100" parses, "bytes 0-100/100" gives null.
    return ContentRange(start, end, total).takeIf { start <= end && end < total }
}

/** True for a quoted entity tag without a weak prefix whose inner characters are all valid. */
internal fun String?.isStrongEntityTag(): Boolean =
    this != null &&
        length >= 2 &&
        first() == '"' &&
        last() == '"' &&
        (1 until lastIndex).all {
            // Skipping '"' (0x22) and everything below '!' rejects inner quotes, spaces, control
            // characters and DEL.
            this[it] == '!' ||
                ('#' <= this[it] && this[it] < '\u007f') ||
                ('\u0080' <= this[it] && this[it] < '\u0100')
        }

private val CONTENT_RANGE = Regex("bytes (\\d{1,15})-(\\d{1,15})/(\\d{1,15})", RegexOption.IGNORE_CASE)

internal val UNSATISFIED_RANGE = Regex("bytes \\*/(\\d{1,19})", RegexOption.IGNORE_CASE)

internal val MOVED_RANGE = 300..399

private const val SOCKET_TIMEOUT_MS = 30_000L
