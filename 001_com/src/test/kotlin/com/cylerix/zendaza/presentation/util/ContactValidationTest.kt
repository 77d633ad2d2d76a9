/*
 * Checks that isValidPhone and isValidEmail reject malformed input. Every listed value must fail,
 * and each value is passed as the assertion message, so a failure names the input.
 */
package com.cylerix.zendaza.presentation.util

import kotlin.test.Test
import kotlin.test.assertFalse

class ContactValidationTest {
    @Test
    fun phoneRejectsTooFewOrTooManyDigits() {
        listOf("12", "+1234567890123456").forEach { assertFalse(it.isValidPhone(), it) }
    }

    @Test
    fun emailNeedsALocalPartOneAtNoSpaceAndADottedDomain() {
        listOf("@example.com", "ana@example", "ana@example.", "ana@@example.com", "an a@example.com")
            .forEach { assertFalse(it.isValidEmail(), it) }
    }
}
