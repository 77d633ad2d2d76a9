/*
 * Holds present spans as parallel start and end lists kept in ascending order; add merges new
 * spans into them, and the queries read contiguous length, gap size and coverage from them.
 */
package com.cylerix.zendaza.core.media

/** Keeps sorted, non-overlapping [start, end) ranges, merging them as they are added. */
internal class StoredRanges {
    private val starts = mutableListOf<Long>()
    private val ends = mutableListOf<Long>()

    fun add(start: Long, end: Long) {
        if (start >= end) return
        var rangeStart = start
        var rangeEnd = end
        var index = 0

        // Ranges that end exactly at rangeStart are not skipped, so touching ranges merge: [0,10)
        // plus [10,20) becomes [0,20).
        while (index < starts.size && ends[index] < rangeStart) index++
        while (index < starts.size && starts[index] <= rangeEnd) {
            rangeStart = minOf(rangeStart, starts[index])
            rangeEnd = maxOf(rangeEnd, ends[index])
            starts.removeAt(index)
            ends.removeAt(index)
        }

        starts.add(index, rangeStart)
        ends.add(index, rangeEnd)
    }

    fun availableFrom(offset: Long, limit: Long): Long {
        // Because the ranges are sorted and disjoint, only the last one starting at or before
        // offset can contain it.
        val index = starts.indexOfLast { it <= offset }
        if (index < 0 || ends[index] <= offset) return 0L
        return minOf(limit, ends[index] - offset)
    }

    fun gapLength(offset: Long, limit: Int): Int =
        starts.firstOrNull { it > offset }?.let { nextStart ->
            minOf(limit.toLong(), nextStart - offset).toInt()
        } ?: limit

    fun covers(start: Long, end: Long): Boolean =
        start >= end || availableFrom(start, end - start) == end - start

    fun ranges(): List<LongRange> = starts.indices.map { starts[it] until ends[it] }
}
