/*
 * Holds the outbox retry delays and the limit on automatic attempts.
 */
package com.cylerix.zendaza.domain.model

object OutboxRetrySchedule {
    val delaysMillis: List<Long> = listOf(5_000L, 15_000L, 30_000L, 60_000L)
    /**
     * Here this is 60,000 ms, the largest listed delay.
     */
    val longestDelayMillis: Long = delaysMillis.max()

    const val MAX_AUTOMATIC_ATTEMPTS: Int = 5
}
