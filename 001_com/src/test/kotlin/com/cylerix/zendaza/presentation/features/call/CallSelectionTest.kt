/*
 * Checks resolveCallTarget, which picks the call that call controls act on from a user selection
 * and an automatically chosen foreground call.
 */
package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState
import kotlin.test.Test
import kotlin.test.assertEquals

class CallSelectionTest {
    private val held = Call(id = 1, remoteNumber = "100", state = CallState.Connected, isOnHold = true)
    private val active = Call(id = 2, remoteNumber = "200", state = CallState.Connected)
    private val ended = Call(id = 3, remoteNumber = "300", state = CallState.Ended)

    @Test
    fun liveSelectionWinsOverAutomaticForeground() {
        // A live selection wins even when that call is on hold and another call is in the
        // foreground.
        assertEquals(held, listOf(held, active).resolveCallTarget(selectedCallId = 1, automaticForeground = active))
    }

    @Test
    fun endedSelectionFallsBackToActiveConnectedCall() {
        val calls = listOf(held, ended, active)
        // When the selection (call 3) or the automatic pick is Ended, the connected call that is
        // not on hold (call 2) is used instead.
        assertEquals(active, calls.resolveCallTarget(selectedCallId = 3, automaticForeground = held))
        assertEquals(active, calls.resolveCallTarget(selectedCallId = null, automaticForeground = ended))
    }
}
