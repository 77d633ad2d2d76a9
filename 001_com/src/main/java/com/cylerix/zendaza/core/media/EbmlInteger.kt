/*
 * Outcome of one EBML varint read: decoded value with byte width, too few bytes, or malformed.
 */
package com.cylerix.zendaza.core.media

internal sealed interface EbmlInteger {
    data class Value(val value: Long, val width: Int) : EbmlInteger
    data object Incomplete : EbmlInteger
    data object Invalid : EbmlInteger
}
