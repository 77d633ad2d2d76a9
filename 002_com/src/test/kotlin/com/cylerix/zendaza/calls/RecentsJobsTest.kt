/*
 * Drives one Recents scenario end to end. A CallsApp signed in as 1001 places and receives calls
 * through the PBX, with a FarEnd answering as 1002. The test then checks the Recents rows, the
 * shell's missed-call badge, delete with undo, the call detail grouping and the detail's video
 * button. Each step sends an intent and then awaits the resulting view state or event, because the
 * view models update asynchronously. After the test the far end is closed before the app.
 */
package com.cylerix.zendaza.calls

import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.presentation.features.calldetail.CallDetailViewModel
import com.cylerix.zendaza.presentation.features.recents.RecentsEvent
import com.cylerix.zendaza.presentation.features.recents.RecentsIntent
import com.cylerix.zendaza.presentation.features.recents.RecentsViewModel
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsEvent
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsIntent
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsViewModel
import com.cylerix.zendaza.presentation.features.shell.ShellIntent
import com.cylerix.zendaza.presentation.features.shell.ShellViewModel
import com.cylerix.zendaza.presentation.navigation.Destination
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import org.koin.core.parameter.parametersOf

/** Recents with the missed badge, delete and undo, call detail and its buttons, from calls the PBX carried. */
class RecentsJobsTest {
    private val app = CallsApp()
    private val bob = FarEnd("1002", "bob-sip")

    @AfterTest
    fun close() {
        bob.close()
        app.close()
    }

    @Test
    fun recentsBadgeDeleteUndoAndCallDetail() {
        app.signIn("1001", "alice-sip")
        val shell = app.get<ShellViewModel>()
        await(app.get<UserSettingsRepository>().recentsSeenCallId) { it != null }
        val recents = app.get<RecentsViewModel>()
        app.shown(recents.viewState)

        // A call back from Recents that bob answers, then a call from bob that he gives up while it rings.
        recents.sendIntent(RecentsIntent.CallBack("1002"))
        // answerNext returns the call's id, which the BYE then names, so the far end hangs up the
        // answered call.
        val answered = bob.answerNext()
        bob.send("BYE $answered")
        val missed = bob.call("1001")
        // The CANCEL is held back until the app's call list is non-empty, so the incoming call has
        // reached the app before it is given up.
        await(app.get<ObserveCallsUseCase>()()) { it.isNotEmpty() }
        bob.send("CANCEL $missed")
        val rows = await(recents.viewState) { it.records.size == 2 }.records
        // Newest first: the missed incoming call sorts above the earlier outgoing one, so rows[0]
        // is the missed call.
        assertEquals(listOf(CallDirection.Missed, CallDirection.Outgoing), rows.map { it.direction })
        await(shell.viewState) { it.unseenMissedCalls == 1 }
        shell.sendIntent(ShellIntent.SelectTab(Destination.RECENTS))
        // Reporting the largest shown id as displayed is what takes the badge from 1 to 0.
        shell.sendIntent(ShellIntent.RecentsDisplayed(rows.maxOf { it.id }))
        await(shell.viewState) { it.unseenMissedCalls == 0 }

        recents.sendIntent(RecentsIntent.EnterSelectMode)
        recents.sendIntent(RecentsIntent.ToggleSelected(rows[0].id))
        await(recents.viewState) { it.selectedIds == setOf(rows[0].id) }
        recents.sendIntent(RecentsIntent.DeleteSelected)
        // The Deleted event carries the removed records, and UndoDelete hands exactly those back
        // to restore them.
        val deleted = await(recents.viewEvents) { it is RecentsEvent.Deleted } as RecentsEvent.Deleted
        await(recents.viewState) { it.records.map { r -> r.id } == listOf(rows[1].id) }
        recents.sendIntent(RecentsIntent.UndoDelete(deleted.records))
        await(recents.viewState) { it.records.size == 2 }

        // CallDetailViewModel takes the far-end number as a parameter, so it is resolved from koin
        // with parametersOf instead of through app.get.
        val detail = app.koin.get<CallDetailViewModel> { parametersOf("1002") }
        val groups = await(detail.viewState) { it.groups.isNotEmpty() }.groups
        // Both calls with 1002 land in a single group holding two entries.
        assertEquals(listOf(2), groups.map { it.entries.size }, "both calls fall on today")
        val actions = app.get<ServiceActionsViewModel>()
        actions.sendIntent(ServiceActionsIntent.Call("1002", withVideo = true))
        assertEquals(ServiceActionsEvent.CallPlaced, await(actions.viewEvents) { true })
        // Field 3 of the INVITE line as the far end reads it is "1" when the call asks for video.
        assertEquals("1", bob.expect("INVITE")[3], "the detail's video button places a video call")
    }
}
