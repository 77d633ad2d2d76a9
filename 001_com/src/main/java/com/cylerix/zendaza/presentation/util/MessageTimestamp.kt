package com.cylerix.zendaza.presentation.util

import androidx.compose.runtime.Composable

/**
 * A message's time under its bubble: the clock time alone for today, otherwise the day label
 * before it, e.g. `9:05 AM`, `Yesterday 9:05 AM`, `Mar 4 9:05 AM`.
 */
@Composable
fun messageTimestamp(millis: Long, nowMillis: Long): String {
    val day = relativeDay(millis, nowMillis)
    val time = formatCallTime(millis)
    return if (day == DayLabel.Today) time else "${day.text()} $time"
}
