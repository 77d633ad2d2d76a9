package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.core.media.MediaRejection
import com.cylerix.zendaza.core.media.MediaRejectionException
import com.cylerix.zendaza.core.media.readVideoFormat
import com.cylerix.zendaza.domain.model.DraftVideoInput

import okio.Path
import okio.buffer

private const val VIDEO_HEADER_BYTES = 4096L

/**
 * Copies [input] into [path] in bounded chunks, enforcing the remaining draft [availableBytes]
 * while reading, so a body larger than the metadata reported cannot fill the disk. The header is
 * validated before the file is created, and any failure deletes the partial output.
 */
fun okio.FileSystem.writeDraftVideo(
    path: Path,
    input: DraftVideoInput,
    availableBytes: Long,
    checkActive: () -> Unit,
): Long {
    // Capped at 20 MiB whatever space is available. A negative value becomes 0 and is rejected.
    val limit = availableBytes.coerceIn(0L, 20L * 1024 * 1024)
    checkActive()
    // The reported size only allows early rejection, and a null size skips it. The real limit is
    // enforced on every read.
    if (limit == 0L || (input.byteCount ?: 0L) > limit) {
        throw MediaRejectionException(MediaRejection.BatchTooLarge)
    }
    var total = 0L
    fun read(sink: ByteArray): Int {
        checkActive()
        val count = input.read(sink)
        // Checked again after the read because input.read may block for a long time.
        checkActive()
        if (count == -1) return -1
        // Zero is rejected so a stalled source cannot spin the header loop forever.
        if (count !in 1..sink.size) throw IllegalStateException("Invalid video read")
        // Comparing against limit - total avoids overflowing total + count.
        if (count > limit - total) {
            throw MediaRejectionException(MediaRejection.BatchTooLarge)
        }
        total += count
        return count
    }
    try {
        // Inspect a fixed header before opening the destination, so unsupported video never
        // creates a file.
        val header = okio.Buffer()
        while (header.size < VIDEO_HEADER_BYTES) {
            // Sizing the buffer to the remaining gap keeps the header at most 4096 bytes. A
            // shorter stream ends the loop with a shorter header.
            val chunk = ByteArray((VIDEO_HEADER_BYTES - header.size).toInt())
            val count = read(chunk)
            if (count == -1) break
            header.write(chunk, 0, count)
        }
        header.snapshot().toByteArray().readVideoFormat()
            ?: throw MediaRejectionException(MediaRejection.UnsupportedFormat)
        sink(path).buffer().use { sink ->
            sink.writeAll(header)
            val chunk = ByteArray(32 * 1024)
            while (true) {
                val count = read(chunk)
                if (count == -1) break
                sink.write(chunk, 0, count)
            }
        }
    } catch (failure: Throwable) {
        try {
            // mustExist is false because a failure before sink() leaves no file.
            delete(path, mustExist = false)
        } catch (cleanup: Exception) {
            // The cleanup error is attached so the original failure is still the one thrown.
            failure.addSuppressed(cleanup)
        }
        throw failure
    }
    return total
}
