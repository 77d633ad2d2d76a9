/*
 * Checks QrDestinationPolicy.evaluate, which takes a host and an optional port from a scanned code
 * and returns either Rejected or RequiresConfirmation wrapping a QrDestination with that same host
 * and port. Loopback, 0.x, link-local, multicast and broadcast addresses are rejected in every
 * policy. Private ranges pass to confirmation under the default constructor and are rejected once
 * allowPrivateAddresses is false.
 */
package com.cylerix.zendaza.presentation.util

import kotlin.test.Test
import kotlin.test.assertEquals

class QrDestinationPolicyTest {
    private val policy = QrDestinationPolicy()

    @Test
    fun addressesNoTenantCanLiveAtAreRejected() {
        listOf("127.0.0.1", "0.1.2.3", "169.254.1.1", "224.0.0.1", "255.255.255.255").forEach {
            assertEquals(QrDestinationVerdict.Rejected, policy.evaluate(it, null), it)
        }
    }

    @Test
    fun publicAddressesAndDomainsGoToConfirmationWithTheirPort() {
        assertEquals(
            QrDestinationVerdict.RequiresConfirmation(QrDestination("8.8.8.8", 5061)),
            policy.evaluate("8.8.8.8", 5061),
        )
        assertEquals(
            QrDestinationVerdict.RequiresConfirmation(QrDestination("sip.example.com", null)),
            policy.evaluate("sip.example.com", null),
        )
    }

    @Test
    fun privateAddressesFollowTheSwitch() {
        assertEquals(
            QrDestinationVerdict.RequiresConfirmation(QrDestination("192.168.1.10", null)),
            policy.evaluate("192.168.1.10", null),
        )
        val strict = QrDestinationPolicy(allowPrivateAddresses = false)
        // Each of the three private blocks, 10/8, 172.16/12 and 192.168/16, is probed once.
        listOf("10.0.0.1", "172.16.0.1", "192.168.1.10").forEach {
            assertEquals(QrDestinationVerdict.Rejected, strict.evaluate(it, null), it)
        }
        // 172.32.x.x lies outside the private block.
        assertEquals(
            QrDestinationVerdict.RequiresConfirmation(QrDestination("172.32.0.1", null)),
            strict.evaluate("172.32.0.1", null),
        )
    }
}
