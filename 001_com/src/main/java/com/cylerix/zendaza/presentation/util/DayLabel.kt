package com.cylerix.zendaza.presentation.util

import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate

/**
 * Human label for a conversation day: "Today", "Yesterday", a weekday name,
 * or a date for older days.
 */
sealed interface DayLabel {
    /** The current calendar day. */
    data object Today : DayLabel

    /** The calendar day before today. */
    data object Yesterday : DayLabel

    /** A day shown by its weekday name. */
    data class Weekday(val dayOfWeek: DayOfWeek) : DayLabel

    /** A day shown as a date, optionally with its year. */
    data class PastDate(val date: LocalDate, val showYear: Boolean) : DayLabel
}
