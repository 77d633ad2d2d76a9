/*
 * Declares a nullable byte count and a read that fills a buffer and returns an Int.
 */
package com.cylerix.zendaza.domain.model

interface DraftVideoInput {
    val byteCount: Long?

    fun read(buffer: ByteArray): Int
}
