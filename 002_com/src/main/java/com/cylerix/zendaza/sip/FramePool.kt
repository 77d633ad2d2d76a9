/*
 * Hands out up to six reusable byte arrays of one length, refilling the pool when a new length is
 * asked for; callers hand arrays back through recycle.
 */
package com.cylerix.zendaza.sip

import java.util.concurrent.ArrayBlockingQueue

/** Pool of reusable frame-sized byte buffers. Recreates on a length change. */
@Suppress("ktlint:standard:class-signature")
internal class FramePool {
    private companion object {
        const val POOL_SIZE = 6
    }

    private val pool = ArrayBlockingQueue<ByteArray>(POOL_SIZE)

    @Volatile
    private var pooledLength = -1

    /**
     * Returns null once all buffers are out; the inner check stops two threads refilling.
     */
    fun obtain(length: Int): ByteArray? {
        if (pooledLength != length) {
            synchronized(pool) {
                if (pooledLength != length) {
                    pool.clear()
                    repeat(POOL_SIZE) { pool.offer(ByteArray(length)) }
                    pooledLength = length
                }
            }
        }
        return pool.poll()
    }

    fun recycle(buffer: ByteArray) {
        if (buffer.size == pooledLength) pool.offer(buffer)
    }
}
