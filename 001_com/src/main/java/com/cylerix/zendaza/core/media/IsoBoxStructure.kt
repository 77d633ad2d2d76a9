package com.cylerix.zendaza.core.media

import okio.FileHandle
import okio.FileSystem
import okio.Path

/** Container formats whose payload is a sequence of size-prefixed boxes. */
val VideoFormat.isIsoBaseMedia: Boolean
    get() = this == VideoFormat.Mp4 ||
        this == VideoFormat.QuickTime ||
        this == VideoFormat.ThreeGpp ||
        this == VideoFormat.ThreeGpp2

/**
 * Walks the file's top-level boxes by their declared sizes and reports whether
 * they fit inside the file. A box that runs past end-of-file, a truncated box
 * header or a declared size smaller than its header returns false; a box whose
 * size is zero runs to end of file and ends the walk successfully.
 *
 * Stops walking after [MAX_TOP_LEVEL_BOXES] and accepts the file.
 */
fun FileSystem.isoBoxesFitFile(path: Path): Boolean =
    openReadOnly(path).use { file ->
        val fileSize = file.size()
        // Sized for the 16-byte header so both header forms share one buffer.
        val seen = ByteArray(LARGE_BOX_HEADER_BYTES)
        var offset = 0L
        var boxCount = 0

        while (offset < fileSize) {
            // Counted before each header read, so at most this many headers are read, whatever
            // their sizes.
            if (++boxCount > MAX_TOP_LEVEL_BOXES) return@use true
            // Checking the remaining length first returns false for a short tail without trying a
            // read.
            if (fileSize - offset < BOX_HEADER_BYTES || !file.readFully(offset, seen, BOX_HEADER_BYTES)) {
                return@use false
            }
            // Big-endian unsigned 32-bit, held in a Long so sizes above Int.MAX_VALUE stay
            // positive.
            val declared = uInt32At(seen, 0)
            val boxSize = when (declared) {
                0L -> return@use true // A box that runs to end of file closes the walk.
                1L -> {
                    // Size 1 means the real size is the 64-bit field at bytes 8..15, so the
                    // 16-byte header is re-read from the box start.
                    if (fileSize - offset < LARGE_BOX_HEADER_BYTES || !file.readFully(offset, seen, LARGE_BOX_HEADER_BYTES)) {
                        return@use false
                    }
                    val largeSize = int64At(seen, 8)
                    // int64At is signed, so a size with the top bit set is negative and also fails
                    // here.
                    if (largeSize < LARGE_BOX_HEADER_BYTES) return@use false
                    largeSize
                }
                else -> {
                    // Sizes 2..7 are smaller than their own header; rejecting them keeps the
                    // offset moving forward by at least 8.
                    if (declared < BOX_HEADER_BYTES) return@use false
                    declared
                }
            }
            // Compared with the remaining bytes, not offset + boxSize, which could overflow with a
            // 64-bit size.
            if (boxSize > fileSize - offset) return@use false
            offset += boxSize
        }
        true
    }

/**
 * Read may return fewer bytes than asked, so this loops; a result of 0 or -1 means the bytes are
 * not there.
 */
private fun FileHandle.readFully(offset: Long, into: ByteArray, count: Int): Boolean {
    var filled = 0
    while (filled < count) {
        val read = read(offset + filled, into, filled, count - filled)
        if (read <= 0) return false
        filled += read
    }
    return true
}

private fun uInt32At(bytes: ByteArray, index: Int): Long {
    var value = 0L
    // Masking with 0xFF stops sign extension: bytes 00 00 01 80 give 384.
    repeat(4) { value = (value shl 8) or (bytes[index + it].toLong() and 0xFFL) }
    return value
}

private fun int64At(bytes: ByteArray, index: Int): Long {
    var value = 0L
    repeat(8) { value = (value shl 8) or (bytes[index + it].toLong() and 0xFFL) }
    return value
}

/** Size of a box header, and of one carrying a 64-bit size field. */
private const val BOX_HEADER_BYTES = 8
private const val LARGE_BOX_HEADER_BYTES = 16

/** Number of top-level boxes walked before the file is accepted; see [isoBoxesFitFile]. */
private const val MAX_TOP_LEVEL_BOXES = 10_000
