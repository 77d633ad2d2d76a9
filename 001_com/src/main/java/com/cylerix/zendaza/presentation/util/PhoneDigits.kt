package com.cylerix.zendaza.presentation.util

import com.cylerix.zendaza.core.contacts.normalizedNumber

/**
 * The digits of a phone number alone, so `+1 (555) 010-2030` and `15550102030` compare equal.
 */
fun String.phoneDigits(): String = normalizedNumber()
