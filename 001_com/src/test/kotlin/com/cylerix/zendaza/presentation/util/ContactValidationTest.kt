package com.cylerix.zendaza.presentation.util

import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ContactValidationTest {
    @Test
    fun phoneAcceptsUsualWritingsOfANumber() {
        listOf("101", "+1 (555) 010-2030", "555.010.2030", "+441234567890").forEach {
            assertTrue(it.isValidPhone(), it)
        }
    }

    @Test
    fun phoneRejectsLettersAndWrongDigitCounts() {
        listOf("12", "call me", "555-01O", "+1234567890123456", "1+2").forEach {
            assertFalse(it.isValidPhone(), it)
        }
    }

    @Test
    fun emailNeedsALocalPartAndADottedDomain() {
        listOf("ana@example.com", "a.b+c@mail.example.org").forEach { assertTrue(it.isValidEmail(), it) }
        listOf("ana", "@example.com", "ana@example", "ana@example.", "ana@@example.com", "an a@example.com")
            .forEach { assertFalse(it.isValidEmail(), it) }
    }
}
