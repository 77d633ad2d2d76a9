/*
 * Drives whole call scenarios end to end. The test sends intents to DialerViewModel and
 * CallViewModel from a CallsApp graph, while FarEnd objects play the far phones over UDP with
 * lines such as INVITE, ANSWER, HOLD and CLOSED. Each check waits on a ViewModel's state or events
 * through await, or on a far end's next matching line through expect, so steps follow the order
 * the PBX relays them. Alice (1001) signs in on the app; bob is 1002 and carol is 1003. Teardown
 * closes the phones before the app.
 */
package com.cylerix.zendaza.calls

import androidx.compose.ui.graphics.asSkiaBitmap
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallState as CallStatus
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.domain.usecase.ObserveCallHistoryUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.domain.usecase.SetUserStatusUseCase
import com.cylerix.zendaza.presentation.features.call.CallEvent
import com.cylerix.zendaza.presentation.features.call.CallIntent
import com.cylerix.zendaza.presentation.features.call.CallState
import com.cylerix.zendaza.presentation.features.call.CallViewModel
import com.cylerix.zendaza.presentation.features.dialer.DialerEvent
import com.cylerix.zendaza.presentation.features.dialer.DialerIntent
import com.cylerix.zendaza.presentation.features.dialer.DialerViewModel
import com.cylerix.zendaza.presentation.model.CallCommandFailure
import com.cylerix.zendaza.sip.DesktopVideoSource
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

/** Calls, from the dialer and the call overlay's ViewModels down to the PBX; the far ends are test phones. */
class CallJobsTest {
    /**
     * Each test gets a fresh graph with its own temp home; each far end registers with the PBX in
     * its constructor, so it is reachable before any call.
     */
    private val app = CallsApp()
    private val bob = FarEnd("1002", "bob-sip")
    private val carol = FarEnd("1003", "carol-sip")

    /**
     * Phones unregister first; then the app unregisters and stops Koin so the next test's CallsApp
     * can start a new context.
     */
    @AfterTest
    fun close() {
        bob.close()
        carol.close()
        app.close()
    }

    /**
     * The screen's viewState is kept collected through CallsApp.shown, so foreground and
     * awaitState observe a ViewModel that is actually reading call state.
     */
    private fun callScreen(): CallViewModel = app.get<CallViewModel>().also { app.shown(it.viewState) }

    private fun CallViewModel.awaitState(predicate: (CallState) -> Boolean) = await(viewState, predicate = predicate)

    /**
     * Skips every other event until a CommandFailed arrives, then returns its failure.
     */
    private fun CallViewModel.awaitFailure(): CallCommandFailure =
        (await(viewEvents) { it is CallEvent.CommandFailed } as CallEvent.CommandFailed).failure

    /**
     * A null foreground call never satisfies the check, so the !! after awaitState cannot throw.
     */
    private fun CallViewModel.foreground(predicate: (Call) -> Boolean): Call =
        awaitState { it.foregroundCall?.let(predicate) == true }.foregroundCall!!

    /** Signs alice in, dials [far] on the dialer and lets it answer; returns the far end's leg. */
    private fun connectedTo(far: FarEnd, screen: CallViewModel, video: Boolean = false): String {
        app.signIn("1001", "alice-sip")
        val dialer = app.get<DialerViewModel>()
        far.ext.forEach { dialer.sendIntent(DialerIntent.DigitPressed(it.toString())) }
        dialer.sendIntent(if (video) DialerIntent.VideoCall else DialerIntent.AudioCall)
        return far.answerNext(video).also { screen.foreground { it.state == CallStatus.Connected } }
    }

    @Test
    fun dialsFromTheKeypadIsRefusedSignedOutAndConnectsWithTheConnectTimeAsStart() {
        val dialer = app.get<DialerViewModel>()
        // Typing 10032, then two backspaces and a 2, leaves 1002, which shows Backspace removes
        // one digit from the end.
        listOf("1", "0", "0", "3", "2").forEach { dialer.sendIntent(DialerIntent.DigitPressed(it)) }
        dialer.sendIntent(DialerIntent.Backspace)
        dialer.sendIntent(DialerIntent.Backspace)
        dialer.sendIntent(DialerIntent.DigitPressed("2"))
        await(dialer.viewState) { it.number == "1002" }
        // Dialling before sign-in yields a CallRefused event instead of placing a call.
        dialer.sendIntent(DialerIntent.AudioCall)
        assertIs<DialerEvent.CallRefused>(await(dialer.viewEvents) { true })

        app.signIn("1001", "alice-sip")
        val screen = callScreen()
        dialer.sendIntent(DialerIntent.AudioCall)
        assertEquals(CallStatus.Dialing, screen.foreground { true }.state)
        // The second field of the INVITE line is the leg id that every later line about this call
        // carries.
        val cid = bob.expect("INVITE")[1]
        // Ringing for just over a second before answering lets the test tell the connect time from
        // the dial time in whole seconds.
        Thread.sleep(1_100)
        val answeredAt = System.currentTimeMillis()
        bob.send("ANSWER $cid 0")
        val call = screen.foreground { it.state == CallStatus.Connected }
        assertTrue(call.startedAtMillis >= answeredAt, "the call's start is when it connected")
        screen.sendIntent(CallIntent.Hangup)
        bob.expect("CLOSED $cid")
        // The use case is invoked to get a flow; await waits for the hangup's record to land, and
        // single asserts there is exactly one.
        val record = await(app.get<ObserveCallHistoryUseCase>()()) { it.isNotEmpty() }.single()
        assertEquals(CallDirection.Outgoing, record.direction)
        assertEquals(0, record.durationSeconds, "the ringing second is no talk time")
    }

    @Test
    fun videoCallShowsTheFarEndsFramesAndTheCameraTogglesButCannotSwitchOrRouteAudio() {
        val screen = callScreen()
        val leg = connectedTo(bob, screen, video = true)
        // Both flags set means the video call came up with a camera picture in each direction.
        val call = screen.foreground { it.hasRemoteVideo && it.hasLocalVideo }
        // Waiting for a FRAME line from the app confirms its own camera frames are reaching bob.
        bob.expect("FRAME $leg")
        // The line gives width 2, height 2, then four pixels of eight hex digits each; ff0000ff
        // comes back below as ARGB 0xFFFF0000.
        bob.send("FRAME $leg 2 2 " + "ff0000ff".repeat(4))
        val remote = app.get<DesktopVideoSource>().remoteVideo
        // Polls the remote view until a frame of [argb] comes out; returns the last pixel seen.
        fun polledUntil(argb: Int): Int {
            val deadline = System.currentTimeMillis() + 5_000
            var pixel = 0
            while (pixel != argb && System.currentTimeMillis() < deadline) {
                // poll returns null while nothing is queued, and the loop then sleeps 20 ms;
                // otherwise the frame's top-left pixel is read as an ARGB int.
                remote.poll(call.id)?.let { pixel = it.asSkiaBitmap().getColor(0, 0) } ?: Thread.sleep(20)
            }
            return pixel
        }
        assertEquals(0xFFFF0000.toInt(), polledUntil(0xFFFF0000.toInt()), "the far end's red frame reaches the remote view")
        // Left unpolled, the remote view's buffer fills up; a newer frame still gets in.
        val filledBy = System.currentTimeMillis() + 5_000
        // Each round sends one frame and waits until depth rises past the count already queued, or
        // until it stops rising because the buffer is full. One five-second deadline bounds the
        // whole fill.
        repeat(10) { queued ->
            bob.send("FRAME $leg 2 2 " + "ff0000ff".repeat(4))
            while (remote.depth() == queued && System.currentTimeMillis() < filledBy) Thread.sleep(20)
        }
        // A blue frame is sent onto the full buffer; the check below shows it is kept rather than
        // dropped.
        bob.send("FRAME $leg 2 2 " + "0000ffff".repeat(4))
        // The far end's next line arrives after that frame, so the frame has met the full buffer.
        bob.send("HOLD $leg 1")
        screen.foreground { it.isRemotelyHeld }
        // polledUntil drains the queued red frames until blue shows up, so this passes only if the
        // blue frame was queued.
        assertEquals(0xFF0000FF.toInt(), polledUntil(0xFF0000FF.toInt()), "the newest frame is shown after the stale ones")

        // Turning the camera off clears hasLocalVideo; switching camera and choosing Bluetooth
        // audio are then answered with Unsupported failure events.
        screen.sendIntent(CallIntent.ToggleVideo)
        screen.foreground { !it.hasLocalVideo }
        screen.sendIntent(CallIntent.SwitchCamera)
        assertEquals(CallCommandFailure.Unsupported, screen.awaitFailure())
        screen.sendIntent(CallIntent.SelectAudioDevice(AudioDevice.BLUETOOTH))
        assertEquals(CallCommandFailure.Unsupported, screen.awaitFailure())
    }

    @Test
    fun incomingCallsAreAnsweredAnsweredWithCameraOffAndDeclined() {
        app.signIn("1001", "alice-sip")
        val screen = callScreen()
        // bob.call returns the leg id bob chose, and the app's answer reaches him as CONNECTED
        // with that same id.
        val first = bob.call("1001")
        assertEquals("1002", screen.foreground { it.state == CallStatus.Incoming }.remoteNumber)
        screen.sendIntent(CallIntent.Answer)
        bob.expect("CONNECTED $first")
        screen.foreground { it.state == CallStatus.Connected }
        screen.sendIntent(CallIntent.Hangup)
        bob.expect("CLOSED $first")

        val video = bob.call("1001", video = true)
        screen.foreground { it.state == CallStatus.Incoming && it.isVideo }
        // ToggleIncomingCamera before answering records the call in incomingCameraOffCallId, so
        // the call connects with remote video but no local video.
        screen.sendIntent(CallIntent.ToggleIncomingCamera)
        screen.awaitState { it.incomingCameraOffCallId != null }
        screen.sendIntent(CallIntent.Answer)
        bob.expect("CONNECTED $video")
        screen.foreground { it.state == CallStatus.Connected && it.hasRemoteVideo && !it.hasLocalVideo }
        screen.sendIntent(CallIntent.Hangup)
        bob.expect("CLOSED $video")
        // An incoming call is refused while a video call is still listed, so wait for it to go.
        await(app.get<ObserveCallsUseCase>()()) { it.isEmpty() }

        val declined = bob.call("1001")
        screen.foreground { it.state == CallStatus.Incoming }
        // Hangup on a ringing incoming call declines it, and the far end sees CLOSED.
        screen.sendIntent(CallIntent.Hangup)
        bob.expect("CLOSED $declined")
        val history = await(app.get<ObserveCallHistoryUseCase>()()) { it.size == 3 }
        // History lists the newest call first, so the first entry is the declined call, followed
        // by the video and audio calls.
        assertEquals(listOf(true, false, false), history.map { it.isMissed }, "a declined call is logged as missed")
    }

    @Test
    fun muteHoldDtmfAndHangUpReachTheFarEnd() {
        val screen = callScreen()
        val leg = connectedTo(bob, screen)
        // Each toggle shows up at the far end as a line for this leg: MUTE first, then HOLD 1 and
        // HOLD 0 as hold is set and released.
        screen.sendIntent(CallIntent.ToggleMute)
        bob.expect("MUTE $leg 1 0")
        screen.foreground { it.isMuted }
        screen.sendIntent(CallIntent.ToggleHold)
        bob.expect("HOLD $leg 1")
        screen.foreground { it.isOnHold }
        screen.sendIntent(CallIntent.ToggleHold)
        bob.expect("HOLD $leg 0")
        // The # key goes out as DTMF code 11.
        screen.sendIntent(CallIntent.SendDtmf("#"))
        bob.expect("DTMF $leg 11")
        // A HOLD sent from bob's side sets isRemotelyHeld, which is separate from the local
        // isOnHold flag.
        bob.send("HOLD $leg 1")
        screen.foreground { it.isRemotelyHeld }
        screen.sendIntent(CallIntent.Hangup)
        bob.expect("CLOSED $leg")
        // The call list empties once the hangup has been processed.
        await(app.get<ObserveCallsUseCase>()()) { it.isEmpty() }
    }

    @Test
    fun addsASecondCallSwitchesLinesMergesAndRemovesAParticipant() {
        val screen = callScreen()
        val bobLeg = connectedTo(bob, screen)
        val bobCall = screen.viewState.value.foregroundCall!!.id
        // Adding a second audio call puts bob on hold before 1003 is dialled.
        screen.sendIntent(CallIntent.AddCall("1003", false))
        bob.expect("HOLD $bobLeg 1")
        val carolLeg = carol.answerNext()
        // Carol's call id is read from the state once both calls are listed and connected.
        val carolCall = screen.awaitState { s -> s.calls.size == 2 && s.calls.all { it.state == CallStatus.Connected } }
            .calls.single { it.remoteNumber == "1003" }.id

        // Selecting bob's line swaps the holds: carol is held and bob is resumed.
        screen.sendIntent(CallIntent.SelectLine(bobCall))
        carol.expect("HOLD $carolLeg 1")
        bob.expect("HOLD $bobLeg 0")
        // Merge takes carol off hold, and every call is then marked as part of the conference.
        screen.sendIntent(CallIntent.Merge)
        carol.expect("HOLD $carolLeg 0")
        screen.awaitState { s -> s.calls.all { it.isConference && !it.isOnHold } }

        // Removing carol closes only her leg; bob is left as a single call that is no longer a
        // conference.
        screen.sendIntent(CallIntent.RemoveParticipant(carolCall))
        carol.expect("CLOSED $carolLeg")
        screen.awaitState { s -> s.calls.singleOrNull()?.let { it.id == bobCall && !it.isConference } == true }
    }

    @Test
    fun blindTransferFailsToAnUnknownTargetThenHandsTheCallerOver() {
        val screen = callScreen()
        val leg = connectedTo(bob, screen)
        // No far end plays 1009 in this test, and the transfer comes back as a Rejected failure.
        screen.sendIntent(CallIntent.Transfer("1009", TransferMode.BLIND))
        assertEquals(CallCommandFailure.Rejected, screen.awaitFailure())
        screen.sendIntent(CallIntent.Transfer("1003", TransferMode.BLIND))
        carol.answerNext()
        // Once carol answers, bob is told his call now goes to 1003; the app then drops the call
        // and clears its transfer state.
        bob.expect("UPDATED $leg 1003")
        screen.awaitState { it.calls.isEmpty() && it.transfer == null }
    }

    @Test
    fun attendedTransferConsultsCompletesOrResumesWhenTheConsultationIsDeclined() {
        val screen = callScreen()
        val leg = connectedTo(bob, screen)
        // An attended transfer first holds bob and then places a consultation call to carol.
        screen.sendIntent(CallIntent.Transfer("1003", TransferMode.ATTENDED))
        bob.expect("HOLD $leg 1")
        val declined = carol.expect("INVITE")[1]
        // Declined once the app shows the consultation leg; a leg gone before it is matched is
        // only given up after the 15 s consultation timeout.
        screen.awaitState { it.calls.size == 2 }
        // REJECT on the consultation leg makes the app resume bob and drop the transfer, leaving
        // only bob's call.
        carol.send("REJECT $declined")
        bob.expect("HOLD $leg 0")
        screen.awaitState { it.attendedTransfer == null && it.calls.size == 1 }

        screen.sendIntent(CallIntent.Transfer("1003", TransferMode.ATTENDED))
        bob.expect("HOLD $leg 1")
        carol.answerNext()
        // The event's consultation call id must match the one in attendedTransfer once canComplete
        // turns true.
        val answered = await(screen.viewEvents) { it is CallEvent.ConsultationAnswered } as CallEvent.ConsultationAnswered
        assertEquals(answered.consultationCallId, screen.awaitState { it.attendedTransfer?.canComplete == true }.attendedTransfer?.consultationCallId)
        screen.sendIntent(CallIntent.CompleteAttendedTransfer(answered.consultationCallId))
        // Completing the transfer updates both bob and carol; after that the app holds no calls.
        bob.expect("UPDATED $leg 1003")
        carol.expect("UPDATED")
        screen.awaitState { it.calls.isEmpty() && it.attendedTransfer == null }
    }

    @Test
    fun doNotDisturbRejectsAndLogsTheCallAsMissed() = runBlocking<Unit> {
        app.signIn("1001", "alice-sip")
        // DND is set before bob calls, so the incoming call is closed at once.
        app.get<SetUserStatusUseCase>()(UserStatus.DND)
        val cid = bob.call("1001")
        bob.expect("CLOSED $cid")
        val record = await(app.get<ObserveCallHistoryUseCase>()()) { it.isNotEmpty() }.single()
        assertTrue(record.isMissed && record.declinedByDoNotDisturb && record.direction == CallDirection.Missed)
        // Reading .value right away checks that no call is listed after the close.
        assertEquals(emptyList(), app.get<ObserveCallsUseCase>()().value)
    }
}
