/*
 * Turns a DayLabel into localized text: Today and Yesterday have their own strings, a Weekday uses
 * its day name, and a PastDate fills a date format with a month name, the day and, when showYear
 * is set, the year. The two private mappers turn kotlinx-datetime enum constants into string
 * resources, one branch per constant.
 */
package com.cylerix.zendaza.presentation.util

import androidx.compose.runtime.Composable
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Month
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.day_date
import zendaza.shared.generated.resources.day_date_with_year
import zendaza.shared.generated.resources.day_friday
import zendaza.shared.generated.resources.day_monday
import zendaza.shared.generated.resources.day_saturday
import zendaza.shared.generated.resources.day_sunday
import zendaza.shared.generated.resources.day_thursday
import zendaza.shared.generated.resources.day_today
import zendaza.shared.generated.resources.day_tuesday
import zendaza.shared.generated.resources.day_wednesday
import zendaza.shared.generated.resources.day_yesterday
import zendaza.shared.generated.resources.month_april
import zendaza.shared.generated.resources.month_august
import zendaza.shared.generated.resources.month_december
import zendaza.shared.generated.resources.month_february
import zendaza.shared.generated.resources.month_january
import zendaza.shared.generated.resources.month_july
import zendaza.shared.generated.resources.month_june
import zendaza.shared.generated.resources.month_march
import zendaza.shared.generated.resources.month_may
import zendaza.shared.generated.resources.month_november
import zendaza.shared.generated.resources.month_october
import zendaza.shared.generated.resources.month_september

/** The label as display text, e.g. `Today`, `Monday`, `Mar 4` or `Mar 4, 2023`. */
@Composable
fun DayLabel.text(): String = when (this) {
    DayLabel.Today -> stringResource(Res.string.day_today)
    DayLabel.Yesterday -> stringResource(Res.string.day_yesterday)
    is DayLabel.Weekday -> stringResource(dayOfWeek.resource())
    is DayLabel.PastDate -> {
        // The month name is looked up first and passed as a format argument, so the resource's
        // format string decides the order of the parts; for example March 4, 2023 with showYear
        // passes the month name, 4 and 2023 to day_date_with_year.
        val month = stringResource(date.month.resource())
        // showYear is decided by whoever built the PastDate; this branch only picks the format.
        if (showYear) {
            stringResource(Res.string.day_date_with_year, month, date.day, date.year)
        } else {
            stringResource(Res.string.day_date, month, date.day)
        }
    }
}

/**
 * Each DayOfWeek constant maps to its own resource; with no else branch the when must stay
 * exhaustive, so an unmapped constant fails to compile rather than falling back to some default
 * text.
 */
private fun DayOfWeek.resource(): StringResource = when (this) {
    DayOfWeek.MONDAY -> Res.string.day_monday
    DayOfWeek.TUESDAY -> Res.string.day_tuesday
    DayOfWeek.WEDNESDAY -> Res.string.day_wednesday
    DayOfWeek.THURSDAY -> Res.string.day_thursday
    DayOfWeek.FRIDAY -> Res.string.day_friday
    DayOfWeek.SATURDAY -> Res.string.day_saturday
    DayOfWeek.SUNDAY -> Res.string.day_sunday
}

/**
 * The same holds for Month: twelve branches, one per constant, and no default text.
 */
private fun Month.resource(): StringResource = when (this) {
    Month.JANUARY -> Res.string.month_january
    Month.FEBRUARY -> Res.string.month_february
    Month.MARCH -> Res.string.month_march
    Month.APRIL -> Res.string.month_april
    Month.MAY -> Res.string.month_may
    Month.JUNE -> Res.string.month_june
    Month.JULY -> Res.string.month_july
    Month.AUGUST -> Res.string.month_august
    Month.SEPTEMBER -> Res.string.month_september
    Month.OCTOBER -> Res.string.month_october
    Month.NOVEMBER -> Res.string.month_november
    Month.DECEMBER -> Res.string.month_december
}
