package com.cylerix.zendaza.presentation.util

import kotlin.test.Test
import kotlin.test.assertEquals

class PhoneDigitsTest {
    @Test
    fun differentWritingsOfOneNumberMatch() {
        assertEquals("15550102030", "+1 (555) 010-2030".phoneDigits())
        assertEquals("15550102030".phoneDigits(), "1.555.010.2030".phoneDigits())
        assertEquals("", "unknown".phoneDigits())
    }
}
