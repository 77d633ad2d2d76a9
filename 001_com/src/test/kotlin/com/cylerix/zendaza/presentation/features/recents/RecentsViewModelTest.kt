/*
 * Checks that RecentsViewModel names each call record after the contact whose number has the same
 * digits. Every dependency is a reflective fake that answers only the method the view model reads
 * and throws on any other call, so PlaceCallUseCase and its parts can be built without working
 * services. Main is replaced by an UnconfinedTestDispatcher for each test, so the view model's
 * collection runs at once.
 */
package com.cylerix.zendaza.presentation.features.recents

import com.cylerix.zendaza.domain.model.CallDirection
import com.cylerix.zendaza.domain.model.CallRecord
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.domain.repository.CallHistoryRepository
import com.cylerix.zendaza.domain.repository.ContactRepository
import com.cylerix.zendaza.domain.usecase.DeleteCallRecordsUseCase
import com.cylerix.zendaza.domain.usecase.MakeCallUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallHistoryUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveServiceAvailabilityUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserStatusUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.domain.usecase.RestoreCallRecordsUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalCoroutinesApi::class)
class RecentsViewModelTest {
    /** An interface instance answering [answer] by method name; anything unexpected fails. */
    private inline fun <reified T : Any> fake(crossinline answer: (String) -> Any? = { error("not used: $it") }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T

    /**
     * All records are incoming, not video and zero seconds long, and the id is also used as the
     * start time in milliseconds.
     */
    private fun record(id: Long, number: String, name: String?, missed: Boolean) = CallRecord(
        id = id, remoteNumber = number, displayName = name, direction = CallDirection.Incoming,
        isVideo = false, isMissed = missed, startedAtMillis = id, durationSeconds = 0,
    )

    @BeforeTest fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun recordsTakeTheNameOfTheContactWithTheSameDigits() = runTest {
        // Records 1 and 2 write the same eleven digits, 15550102030, in different formats, and
        // record 2 also has a stored name. Record 3's digits match no contact.
        val records = listOf(
            record(1, "+1 (555) 010-2030", null, missed = true),
            record(2, "15550102030", "Old", missed = false),
            record(3, "999", "Stranger", missed = true),
        )
        // Serves only observeHistory; any other method fails with its name.
        val history = fake<CallHistoryRepository> { if (it == "observeHistory") flowOf(records) else error(it) }
        val contacts = fake<ContactRepository> {
            if (it == "observeContacts") flowOf(listOf(Contact(id = "c1", name = "Ann", number = "1-555-010-2030"))) else error(it)
        }
        // PlaceCallUseCase is built from fakes with no answers, so placing a call would fail the
        // test.
        val placeCall = PlaceCallUseCase(
            ObserveServiceAvailabilityUseCase(fake(), ObserveUserStatusUseCase(fake()), fake()),
            MakeCallUseCase(fake(), fake()),
            fake(),
            fake(),
        )
        val viewModel = RecentsViewModel(
            ObserveCallHistoryUseCase(history),
            ObserveContactsUseCase(contacts),
            placeCall,
            DeleteCallRecordsUseCase(history),
            RestoreCallRecordsUseCase(history),
        )

        // Waits for the first state that has records, which skips any empty state before the flows
        // deliver.
        val state = viewModel.viewState.first { it.records.isNotEmpty() }

        // Both matching records take the contact's name, so "Old" is replaced by "Ann"; record 3
        // matches no contact and keeps "Stranger".
        assertEquals(listOf("Ann", "Ann", "Stranger"), state.records.map { it.displayName })
        // Only the name changes: the Missed tab still sees the same missed rows.
        assertEquals(listOf(1L, 3L), state.records.filter { it.isMissed }.map { it.id })
    }
}
