package com.cylerix.zendaza.core.media

/**
 * Outcome of one ranged read; only Data carries bytes, every other case returns none.
 */
sealed interface RangeRead {
    /** Bytes read at [offset] from a resource whose length is [total]. */
    class Data(val offset: Long, val bytes: ByteArray, val total: Long) : RangeRead

    /** The server ignored the requested range. */
    data object RangeIgnored : RangeRead

    /** The response carries no strong entity tag. */
    data object NoStrongValidator : RangeRead

    /** The resource changed between reads. */
    data object Changed : RangeRead

    /** The requested offset lies outside a resource of [total] bytes. */
    data class OutOfRange(val total: Long) : RangeRead

    data object TooLarge : RangeRead

    data object Failed : RangeRead
}
