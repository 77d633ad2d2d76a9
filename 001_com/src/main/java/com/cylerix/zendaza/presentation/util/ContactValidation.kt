package com.cylerix.zendaza.presentation.util

/** Shortest number accepted: an internal extension such as `101`. */
private const val MIN_PHONE_DIGITS = 3

/** Longest number accepted, as in E.164. */
private const val MAX_PHONE_DIGITS = 15

/**
 * Whether this reads as a phone number: an optional leading `+`, then digits with spaces, dashes,
 * dots or parentheses between them, and 3 to 15 digits in all.
 */
fun String.isValidPhone(): Boolean {
    val number = trim().removePrefix("+")
    if (number.any { it !in '0'..'9' && it !in " -.()" }) return false
    return number.phoneDigits().length in MIN_PHONE_DIGITS..MAX_PHONE_DIGITS
}

/**
 * Whether this reads as an e-mail address: no spaces, one `@` with text before it, and a domain of
 * at least two dot-separated non-empty parts after it.
 */
fun String.isValidEmail(): Boolean {
    val address = trim()
    if (address.any { it.isWhitespace() }) return false
    val local = address.substringBefore('@', missingDelimiterValue = "")
    val domain = address.substringAfter('@', missingDelimiterValue = "")
    if (local.isEmpty() || '@' in domain) return false
    val labels = domain.split('.')
    return labels.size >= 2 && labels.none { it.isEmpty() }
}
