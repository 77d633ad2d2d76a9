/*
 * Opens the file as a buffered source and hands consume a DraftVideoInput over it that reports the
 * file's metadata size. The source is closed when consume returns, so reads are only valid inside
 * consume.
 */
package com.cylerix.zendaza.core.media

import com.cylerix.zendaza.domain.model.DraftVideoInput

import okio.FileSystem
import okio.Path
import okio.buffer

internal fun readVideoFile(path: Path, consume: (DraftVideoInput) -> Unit) {
    val size = FileSystem.SYSTEM.metadata(path).size
    FileSystem.SYSTEM.source(path).buffer().use { source ->
        consume(object : DraftVideoInput {
            override val byteCount: Long? = size

            override fun read(buffer: ByteArray): Int = source.read(buffer)
        })
    }
}
