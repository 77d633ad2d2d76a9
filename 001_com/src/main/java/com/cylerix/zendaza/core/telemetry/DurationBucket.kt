package com.cylerix.zendaza.core.telemetry

/** Coarse bucket for a call duration, used instead of raw seconds. */
enum class DurationBucket {
    UnderTenSeconds,
    UnderOneMinute,
    UnderFiveMinutes,
    UnderThirtyMinutes,
    Longer;

    companion object {
        /**
         * Upper bounds are exclusive, so 59 gives UnderOneMinute and 60 gives UnderFiveMinutes.
         * Negative input gives UnderTenSeconds.
         */
        fun of(seconds: Long): DurationBucket = when {
            seconds < 10 -> UnderTenSeconds
            seconds < 60 -> UnderOneMinute
            seconds < 5 * 60 -> UnderFiveMinutes
            seconds < 30 * 60 -> UnderThirtyMinutes
            else -> Longer
        }
    }
}
