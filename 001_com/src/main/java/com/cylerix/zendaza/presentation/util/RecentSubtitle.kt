package com.cylerix.zendaza.presentation.util

/**
 * The recents row's primary label: the dialed number, or [unknownCallerLabel] when blank.
 */
fun recentCallerLabel(number: String, unknownCallerLabel: String): String =
    number.ifBlank { unknownCallerLabel }

/**
 * The recents row's secondary line: [declinedLabel] with a `·` separator before [number] when the
 * call was declined, the bare [number] otherwise.
 */
fun recentSubtitle(number: String, declinedLabel: String?): String =
    if (declinedLabel == null) number else "$declinedLabel · $number"
