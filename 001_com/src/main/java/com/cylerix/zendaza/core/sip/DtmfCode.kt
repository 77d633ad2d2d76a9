/*
 * Maps one key to a DTMF event code: digits 0–9 map to themselves, * and # to 10 and 11, A–D to
 * 12–15, and anything else, such as "12" or "a", to null.
 */
package com.cylerix.zendaza.core.sip

fun dtmfCode(digit: String): Int? = when (digit) {
    "*" -> 10
    "#" -> 11
    "A" -> 12
    "B" -> 13
    "C" -> 14
    "D" -> 15
    else -> digit.toIntOrNull()?.takeIf { it in 0..9 }
}
