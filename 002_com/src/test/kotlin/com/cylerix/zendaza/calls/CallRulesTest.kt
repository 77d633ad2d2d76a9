/*
 * Tests two rule holders directly, without the app graph. TransferCoordinator resolves a transfer
 * command's outcome, and ConsultationMonitor reads dialog NOTIFY bodies about the consultation
 * target. consult builds a monitor over a flow of calls and starts a consultation that adds a
 * Dialing call. It then feeds version and state pairs and returns the failure the monitor settled
 * on. The notify extension renders each pair as a full SIP NOTIFY with a dialog-info XML body.
 */
package com.cylerix.zendaza.calls

import com.cylerix.zendaza.core.sip.TransferCoordinator
import com.cylerix.zendaza.core.sip.consultation.ConsultationMonitor
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.ConsultationFailure
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.SipExtension
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking

/** The transfer and consultation rules the transfer jobs rest on. */
class CallRulesTest {
    @Test
    fun aTransferWithoutAnswerTimesOutAndBlocksItsCallUntilALateOutcome() = runBlocking {
        // With a 50 ms timeout, Accepted from the command alone is not enough; with no later
        // outcome for call 1, the run ends as TimedOut.
        val transfers = TransferCoordinator(timeoutMillis = 50)
        assertEquals(SipCommandOutcome.TimedOut, transfers.run(1, null, { SipCommandOutcome.Accepted }))
        // A second run on call 1 times out as well while the first transfer's outcome is still
        // unknown.
        assertEquals(SipCommandOutcome.TimedOut, transfers.run(1, null, { SipCommandOutcome.Accepted }), "still uncertain")
        // A failure report with status 404 settles the earlier transfer on call 1.
        transfers.onTransferFailed(1, 404)
        var cleaned = false
        // Runs on another thread so this one can watch the coordinator's state and then deliver
        // the outcome.
        val late = async(Dispatchers.Default) {
            transfers.run(1, null, { SipCommandOutcome.Accepted }) { _, _ -> cleaned = true }
        }
        // Busy-waits until state shows the run in flight, so the 486 below answers this run.
        while (transfers.state.value == null) Thread.sleep(5)
        transfers.onTransferFailed(1, 486)
        // The late failure comes back as NativeRejected with the same status, and the cleanup
        // callback stays uncalled.
        assertEquals(SipCommandOutcome.NativeRejected(486), late.await())
        assertEquals(false, cleaned, "a failed transfer keeps its legs")
    }

    /** A consultation whose target stops ringing fails only for NOTIFYs in the PBX's exact sequence. */
    @Test
    fun aConsultationFailsWhenTheTargetsRingingDialogTerminatesInSequence() = runBlocking {
        // Versions 1 and 2 are consecutive, so a terminated dialog after an early one yields
        // ConsultationFailure(1, 2).
        assertEquals(ConsultationFailure(1, 2), consult(listOf(1L to "early", 2L to "terminated")))
        assertEquals(null, consult(listOf(1L to "early", 3L to "terminated")), "a skipped version is no evidence")
        assertEquals(null, consult(listOf(1L to "confirmed", 2L to "terminated")), "an answered consultation never fails")
    }

    private suspend fun consult(notifies: List<Pair<Long, String>>): ConsultationFailure? {
        // Call 1 is the connected call that the consultation starts from.
        val calls = MutableStateFlow(listOf(Call(1, "1002", state = CallState.Connected)))
        val scope = CoroutineScope(Dispatchers.Default)
        lateinit var monitor: ConsultationMonitor
        // lateinit lets the third argument refer to the monitor it is passed into. That argument
        // returns 7, the id later passed to onNotify, and also sends a first NOTIFY whose dialog
        // is terminated with no direction.
        monitor = ConsultationMonitor(calls, scope, { 7L.also { monitor.notify(0, null) } }, {}, 1_000)
        val account = SipExtension("1001", "1001", "pw", "d", 5060, "udp", null)
        // The start block adds call 2 to 1003 in Dialing as the consultation leg and reports
        // Accepted.
        monitor.start(1, "1003", account) {
            calls.update { it + Call(2, "1003", state = CallState.Dialing) }
            SipCommandOutcome.Accepted
        }
        notifies.forEach { (version, state) -> monitor.notify(version, state) }
        // Gives the monitor 100 ms on Dispatchers.Default to process the NOTIFYs before failure is
        // read.
        Thread.sleep(100)
        // Cancelling the scope stops whatever the monitor launched in it, so one consult call
        // leaves no work running into the next.
        return monitor.failure.value.also { scope.cancel() }
    }

    /** The NOTIFY the stand-in bridge hands over for the PBX's dialog-info line about extension 1003. */
    private fun ConsultationMonitor.notify(version: Long, state: String?) {
        // A null state renders a bare terminated dialog with no parties; any other state names
        // 1003 as local and 1001 as remote.
        val dialog = if (state == null) "<state>terminated</state>" else
            "<state>$state</state><local><identity>sip:1003@d</identity></local><remote><identity>sip:1001@d</identity></remote>"
        val direction = if (state == null) "" else " direction=\"recipient\""
        // version goes on the dialog-info root, and state="full" marks the body as a complete
        // snapshot rather than a partial update.
        val body = "<dialog-info xmlns=\"urn:ietf:params:xml:ns:dialog-info\" version=\"$version\" state=\"full\" " +
            "entity=\"sip:1003@d\"><dialog id=\"7\"$direction>$dialog</dialog></dialog-info>"
        val headers = "NOTIFY sip:1001@d SIP/2.0\r\nCall-ID: s7\r\nEvent: dialog\r\nSubscription-State: active;expires=3600\r\n" +
            "Content-Type: application/dialog-info+xml\r\nContent-Length: ${body.length}\r\n\r\n"
        // 7 matches the id that the monitor's third constructor argument returned.
        onNotify(7, headers, body)
    }
}
