/*
 * Fills the whole array from a file position by repeating positioned reads, and throws
 * IllegalStateException if the file ends first.
 */
package com.cylerix.zendaza.core.media

import okio.FileHandle

internal fun FileHandle.readFullyAt(offset: Long, into: ByteArray) {
    var written = 0
    while (written < into.size) {
        val read = read(offset + written, into, written, into.size - written)
        check(read > 0) { "File ended before the requested range" }
        written += read
    }
}
