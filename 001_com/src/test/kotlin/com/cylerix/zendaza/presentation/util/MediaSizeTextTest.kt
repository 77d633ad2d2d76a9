/*
 * Checks mediaSizeText: negative counts become 0 B, bytes and kilobytes print as whole numbers,
 * and megabytes and gigabytes keep one decimal unless that decimal is zero.
 */
package com.cylerix.zendaza.presentation.util

import kotlin.test.Test
import kotlin.test.assertEquals

class MediaSizeTextTest {
    @Test
    fun bytesAndKilobytesAreWhole() {
        assertEquals("0 B", mediaSizeText(-5))
        assertEquals("512 B", mediaSizeText(512))
        assertEquals("1 KB", mediaSizeText(1536))
        // One byte short of 1 MB still reads 1023 KB, so kilobytes are cut down, not rounded up.
        assertEquals("1023 KB", mediaSizeText(1024L * 1024 - 1))
    }

    @Test
    fun megabytesAndGigabytesKeepOneDecimal() {
        assertEquals("2.3 MB", mediaSizeText(2_411_725))
        assertEquals("1 MB", mediaSizeText(1024L * 1024))
        assertEquals("1.5 GB", mediaSizeText(1024L * 1024 * 1024 * 3 / 2))
    }
}
