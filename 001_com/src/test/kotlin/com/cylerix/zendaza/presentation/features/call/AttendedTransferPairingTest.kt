/*
 * Checks how the consultation leg of an attended transfer is found among the live calls and when
 * the transfer may complete. matchConsultation compares the call list with an
 * AttendedTransferDraft, and attendedStateFor builds on that match and also takes an optional
 * ConsultationFailure.
 */
package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.ConsultationFailure
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class AttendedTransferPairingTest {
    /**
     * The original call 1 is connected and on hold. The draft records it, the expected number 200,
     * and the ids 1 and 5 that existed before the consultation.
     */
    private val original = Call(id = 1, remoteNumber = "100", state = CallState.Connected, isOnHold = true)
    private val draft = AttendedTransferDraft(originalCallId = 1, expectedNumber = "200", callIdsBeforeConsultation = setOf(1, 5))

    /**
     * Every leg has the remote number " 200 " with spaces, so a match requires the number to be
     * trimmed before it is compared with the draft.
     */
    private fun leg(id: Long, state: CallState = CallState.Connected, direction: CallDirection = CallDirection.Outgoing) =
        Call(id = id, remoteNumber = " 200 ", state = state, direction = direction)

    @Test
    fun onlyANewOutgoingLegToTheNumberPairs() {
        // Call 5 existed before the consultation and call 6 is incoming: neither is the consultation.
        val calls = listOf(original, leg(5), leg(6, direction = CallDirection.Incoming))
        assertEquals(ConsultationMatch.Pending, calls.matchConsultation(draft))
        // A single new outgoing leg to 200 resolves to its id, 7.
        assertEquals(ConsultationMatch.Resolved(7), (calls + leg(7)).matchConsultation(draft))
        // Two new matching legs, 7 and 8, give Ambiguous rather than either id.
        assertEquals(ConsultationMatch.Ambiguous, (calls + leg(7) + leg(8)).matchConsultation(draft))
    }

    @Test
    fun completesOnlyWhenTheConsultationIsConnectedAndHasNotFailed() {
        // A Dialing consultation still yields a state, but canComplete stays false until the leg
        // is Connected.
        assertFalse(listOf(original, leg(7, CallState.Dialing)).attendedStateFor(draft)!!.canComplete)
        val connected = listOf(original, leg(7))
        val state = connected.attendedStateFor(draft)!!
        assertEquals(1, state.originalCallId)
        assertEquals(7, state.consultationCallId)
        assertTrue(state.canComplete)
        // A failure recorded for this same pair (original 1, consultation 7) blocks completion.
        assertFalse(connected.attendedStateFor(draft, ConsultationFailure(1, 7))!!.canComplete)
        // A failure recorded for another pair does not block this one.
        assertTrue(connected.attendedStateFor(draft, ConsultationFailure(1, 9))!!.canComplete)
    }
}
