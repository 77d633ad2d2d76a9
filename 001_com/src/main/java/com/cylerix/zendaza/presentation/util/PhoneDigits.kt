package com.cylerix.zendaza.presentation.util

/**
 * The digits of a phone number alone, so `+1 (555) 010-2030` and `15550102030` compare equal.
 */
fun String.phoneDigits(): String = filter { it in '0'..'9' }
