/*
 * Checks the day labels, clock times and duration strings shown for calls. relativeDay compares a
 * timestamp with a fixed now, Wednesday 13 March 2024 at 10:00. It picks Today, Yesterday, a
 * weekday for the past six days, or a PastDate whose flag says whether the year must be shown.
 * Timestamps are built in the system default zone, so every label is checked by local calendar day
 * on whatever zone the machine uses.
 */
package com.cylerix.zendaza.presentation.util

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

class TimeFormatTest {
    /**
     * Turns local wall-clock fields into epoch milliseconds in the machine's zone; the hour
     * defaults to noon and the minute to zero.
     */
    private fun millis(year: Int, month: Int, day: Int, hour: Int = 12, minute: Int = 0): Long =
        LocalDateTime(year, month, day, hour, minute).toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()

    // Wednesday, 2024-03-13.
    private val now = millis(2024, 3, 13, 10)

    @Test
    fun relativeDayNamesRecentDaysAndDatesOlderOnes() {
        assertEquals(DayLabel.Today, relativeDay(millis(2024, 3, 13, 0, 1), now))
        assertEquals(DayLabel.Yesterday, relativeDay(millis(2024, 3, 12, 23, 59), now))
        assertEquals(DayLabel.Weekday(DayOfWeek.MONDAY), relativeDay(millis(2024, 3, 11), now))
        // Thursday 7 March is six days back, the oldest day still named by its weekday.
        assertEquals(DayLabel.Weekday(DayOfWeek.THURSDAY), relativeDay(millis(2024, 3, 7), now))
        // Seven days back would repeat today's weekday, so it shows the date.
        assertEquals(DayLabel.PastDate(LocalDate(2024, 3, 6), false), relativeDay(millis(2024, 3, 6), now))
    }

    @Test
    fun relativeDayShowsTheYearForAnotherYearOrAFutureDay() {
        assertEquals(DayLabel.PastDate(LocalDate(2023, 12, 31), true), relativeDay(millis(2023, 12, 31), now))
        // A day one week ahead is in the same year yet still sets the year flag, so a future day
        // is never treated as recent.
        assertEquals(DayLabel.PastDate(LocalDate(2024, 3, 20), true), relativeDay(millis(2024, 3, 20), now))
    }

    @Test
    fun callTimeUsesTwelveHourClock() {
        assertEquals("12:00 AM", formatCallTime(millis(2024, 3, 13, 0, 0)))
        assertEquals("9:05 AM", formatCallTime(millis(2024, 3, 13, 9, 5)))
        assertEquals("12:30 PM", formatCallTime(millis(2024, 3, 13, 12, 30)))
        assertEquals("11:59 PM", formatCallTime(millis(2024, 3, 13, 23, 59)))
    }

    @Test
    fun durationsPadSecondsAndTimerPadsMinutes() {
        assertEquals("0:48", formatCallDuration(48))
        // 3700 seconds is 61 minutes 40 seconds; minutes are not folded into hours.
        assertEquals("61:40", formatCallDuration(3700))
        assertEquals("04:09", formatCallTimer(249))
        // 6000 seconds gives 100 minutes, so the two-digit minute padding is a minimum, not a cap.
        assertEquals("100:00", formatCallTimer(6000))
        assertEquals("4 mins", formatCallDurationLong(240))
        // 265 seconds splits into 4 minutes and 25 seconds; with 240 the zero seconds part is left
        // out.
        assertEquals("4 mins 25 secs", formatCallDurationLong(265))
    }
}
