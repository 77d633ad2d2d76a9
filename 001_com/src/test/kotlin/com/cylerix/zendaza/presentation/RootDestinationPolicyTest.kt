/*
 * Checks the root navigation rules: destinationFor picks a RootDestination from its flags and the
 * VoiceBootstrap state, and backIntent gives the intent for the back key, or null.
 */
package com.cylerix.zendaza.presentation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class RootDestinationPolicyTest {
    @Test
    fun logoutThenSessionThenScannerThenWelcomeDecideTheDestination() {
        // logout = true gives Connecting even though the same flags without logout give Login
        // (last case below).
        assertEquals(RootDestination.Connecting, destinationFor(true, VoiceBootstrap.Idle, false, true, logout = true))
        assertEquals(RootDestination.Main, destinationFor(true, VoiceBootstrap.Idle, true, false, logout = false))
        // A Failed bootstrap with the first flag set still gives Connecting, not Login.
        assertEquals(RootDestination.Connecting, destinationFor(true, VoiceBootstrap.Failed, false, true, logout = false))
        assertEquals(RootDestination.Scanner, destinationFor(false, VoiceBootstrap.Idle, true, false, logout = false))
        assertEquals(RootDestination.Welcome, destinationFor(false, VoiceBootstrap.Idle, false, false, logout = false))
        assertEquals(RootDestination.Login, destinationFor(false, VoiceBootstrap.Idle, false, true, logout = false))
    }

    @Test
    fun backLeavesScannerAndLoginOnly() {
        assertEquals(RootIntent.CloseScanner, RootDestination.Scanner.backIntent())
        assertEquals(RootIntent.BackToWelcome, RootDestination.Login.backIntent())
        // Main has no back intent, so back does not leave it through these rules.
        assertNull(RootDestination.Main.backIntent())
    }
}
