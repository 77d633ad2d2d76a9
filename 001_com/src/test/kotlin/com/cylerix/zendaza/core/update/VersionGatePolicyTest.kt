/*
 * Checks VersionGatePolicy.evaluate through verdict, which wraps the minimum in an
 * UpdateRequirement. Versions are compared number by number, segment by segment, and a version
 * that can't be read lets the user through.
 */
package com.cylerix.zendaza.core.update

import kotlin.test.Test
import kotlin.test.assertEquals

class VersionGatePolicyTest {
    private fun verdict(current: String, minimum: String?) =
        VersionGatePolicy.evaluate(current, UpdateRequirement(minimumVersion = minimum))

    @Test
    fun comparesVersionsNumericallySegmentBySegment() {
        // 9.10 passes 9.9 because 10 > 9 as numbers, even though "10" sorts before "9" as text.
        assertEquals(UpdateVerdict.Allowed, verdict("9.10", "9.9"))
        assertEquals(UpdateVerdict.Blocked, verdict("1.2", "1.10"))
        // A missing trailing segment counts as equal, so 1.0 meets 1.0.0. "2-beta" is still read
        // and is lower than 2.0.1.
        assertEquals(UpdateVerdict.Allowed, verdict("1.0", "1.0.0"))
        assertEquals(UpdateVerdict.Blocked, verdict("2-beta", "2.0.1"))
    }

    @Test
    fun failsOpenOnMissingOrUnreadableVersions() {
        assertEquals(UpdateVerdict.Allowed, verdict("1.0", null))
        assertEquals(UpdateVerdict.Allowed, verdict("1.0", " "))
        // When either side has no readable number, as with "beta" or "latest", the verdict is
        // Allowed, not Blocked.
        assertEquals(UpdateVerdict.Allowed, verdict("beta", "9.0"))
        assertEquals(UpdateVerdict.Allowed, verdict("1.0", "latest"))
    }
}
