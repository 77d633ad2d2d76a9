package com.cylerix.zendaza.presentation.util

import kotlin.time.Instant

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** How far back [relativeDay] still names the weekday rather than a date. */
private const val WEEKDAY_WINDOW_DAYS = 6L

/**
 * The system zone is read on every call, so a zone change applies to the next format.
 */
private fun Long.toLocalDateTime(): LocalDateTime =
    Instant.fromEpochMilliseconds(this).toLocalDateTime(TimeZone.currentSystemDefault())

/** A call's wall-clock start as 12-hour time, e.g. `9:05 AM`. */
fun formatCallTime(millis: Long): String {
    val time = millis.toLocalDateTime().time
    // Noon and later read PM, and midnight reads AM.
    val suffix = if (time.hour < 12) "AM" else "PM"
    // 0 → 12, 13 → 1: never "0" or the 24-hour value.
    val hour = (time.hour + 11) % 12 + 1
    val minute = if (time.minute < 10) "0${time.minute}" else "${time.minute}"
    return "$hour:$minute $suffix"
}

/**
 * A call's length in seconds as minutes and padded seconds, e.g. `40:05`; a short call
 * reads `0:48`.
 */
fun formatCallDuration(seconds: Long): String {
    // Minutes are not folded into hours, so 3700 seconds reads 61:40.
    val minutes = seconds / 60
    val secs = seconds % 60
    val secondText = if (secs < 10) "0$secs" else "$secs"
    return "$minutes:$secondText"
}

/**
 * A live call's elapsed time, e.g. `04:09` — minutes and seconds both padded, so the width
 * stays the same while it ticks.
 */
fun formatCallTimer(seconds: Long): String {
    // Padding keeps the width fixed only below 100 minutes: 6000 seconds reads 100:00.
    val minutes = seconds / 60
    val secs = seconds % 60
    val minuteText = if (minutes < 10) "0$minutes" else "$minutes"
    val secondText = if (secs < 10) "0$secs" else "$secs"
    return "$minuteText:$secondText"
}

/** The local calendar day of [millis], as days since the epoch. */
fun epochDay(millis: Long): Long = millis.toLocalDateTime().date.toEpochDays()

/**
 * The day a past call happened, relative to [nowMillis]: today, yesterday, the weekday up to
 * [WEEKDAY_WINDOW_DAYS] days back, and otherwise the date. The year is shown when it
 * differs from the current one or the day lies ahead of today.
 */
fun relativeDay(millis: Long, nowMillis: Long): DayLabel {
    val date = millis.toLocalDateTime().date
    val today = nowMillis.toLocalDateTime().date
    // This is negative for a day after today.
    val daysAgo = today.toEpochDays() - date.toEpochDays()
    return when {
        daysAgo == 0L -> DayLabel.Today
        daysAgo == 1L -> DayLabel.Yesterday
        // Seven days back would repeat today's weekday, so that day shows the date instead.
        daysAgo in 2..WEEKDAY_WINDOW_DAYS -> DayLabel.Weekday(date.dayOfWeek)
        else -> DayLabel.PastDate(date, date.year != today.year || daysAgo < 0L)
    }
}

/** A call's length as words, e.g. `4 mins 25 secs`. */
fun formatCallDurationLong(seconds: Long): String {
    val minutes = seconds / 60
    val secs = seconds % 60
    return when {
        // Whole minutes drop the seconds part, so 240 seconds reads 4 mins.
        secs == 0L -> "$minutes mins"
        else -> "$minutes mins $secs secs"
    }
}
