/*
 * Exercises contacts end to end against a freshly started graph. It covers creating a contact
 * through the validated new-contact form with an avatar, finding it by search, editing, viewing,
 * deleting and restoring it, and loading the extensions directory with the stored token. startApp
 * clears the settings and points user.home at a new temporary directory, and stopKoin after each
 * test frees the global context so the next startApp can build a new graph. Each step sends an
 * intent and then waits on viewState or a filtered viewEvents flow through await, which gives up
 * after 30 seconds.
 */
package com.cylerix.zendaza.messages

import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.features.contacts.ContactsEvent
import com.cylerix.zendaza.presentation.features.contacts.ContactsIntent
import com.cylerix.zendaza.presentation.features.contacts.ContactsTab
import com.cylerix.zendaza.presentation.features.contacts.ContactsViewModel
import com.cylerix.zendaza.presentation.features.contacts.ExtensionsLoadState
import com.cylerix.zendaza.presentation.features.editcontact.EditContactEvent
import com.cylerix.zendaza.presentation.features.editcontact.EditContactIntent
import com.cylerix.zendaza.presentation.features.editcontact.EditContactViewModel
import com.cylerix.zendaza.presentation.features.login.LoginType
import com.cylerix.zendaza.presentation.features.newcontact.NewContactEvent
import com.cylerix.zendaza.presentation.features.newcontact.NewContactIntent
import com.cylerix.zendaza.presentation.features.newcontact.NewContactViewModel
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsIntent
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsViewModel
import com.cylerix.zendaza.presentation.features.viewcontact.ViewContactEvent
import com.cylerix.zendaza.presentation.features.viewcontact.ViewContactIntent
import com.cylerix.zendaza.presentation.features.viewcontact.ViewContactViewModel
import java.util.Base64
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf

/** Contacts and the extensions directory through the graph main() starts, down to SQLite and the stub core API. */
class ContactsJobsTest {
    /**
     * Without stopKoin the next test's initKoin would find a graph already started in the global
     * context.
     */
    @AfterTest
    fun stop() = stopKoin()

    @Test
    fun aNewContactIsValidatedSavedWithItsAvatarAndFoundBySearch() = runBlocking<Unit> {
        val koin = startApp()
        // The avatar is the Base64 text of an 8x6 PNG; it is stored and later compared as that
        // same string.
        val avatar = Base64.getEncoder().encodeToString(png())
        koin.newContact("Gina", "Stub", "+15550009999", "gina@example.com", avatar)
        // A second form gets a phone with letters and an email with nothing after the at sign, so
        // canSave must stay false; it is never saved, which leaves only the first contact for the
        // search.
        val form = koin.get<NewContactViewModel>().apply {
            sendIntent(NewContactIntent.Open(2))
            sendIntent(NewContactIntent.SetFirstName("Hal"))
            sendIntent(NewContactIntent.SetPhone("12ab"))
            sendIntent(NewContactIntent.SetEmail("hal@"))
        }
        assertFalse(form.viewState.value.canSave)

        val contacts = koin.get<ContactsViewModel>()
        contacts.sendIntent(ContactsIntent.SetQuery("gin"))
        // The query "gin" matches just the one saved contact, so the wait ends at exactly one row.
        val found = contacts.viewState.await { it.contacts.size == 1 }.contacts.single()
        // The saved name is first and last name joined by a space; the id is whatever storage
        // assigned, so it is taken from the result itself.
        assertEquals(Contact(found.id, "Gina Stub", "+15550009999", "gina@example.com", avatar = avatar), found)
    }

    @Test
    fun aContactIsViewedEditedDeletedAndRestoredByUndo() = runBlocking<Unit> {
        val koin = startApp()
        koin.newContact("Ivan", "Old", "+15550008888")
        val contacts = koin.get<ContactsViewModel>()
        val saved = contacts.viewState.await { it.contacts.isNotEmpty() }.contacts.single()

        val edit = koin.get<EditContactViewModel>()
        // Waiting for the loaded first name makes sure the form holds the stored contact before
        // SetLastName changes it.
        edit.sendIntent(EditContactIntent.Open(1, saved.id))
        edit.viewState.await { it.firstName == "Ivan" }
        edit.sendIntent(EditContactIntent.SetLastName("New"))
        edit.sendIntent(EditContactIntent.Save)
        edit.viewEvents.filterIsInstance<EditContactEvent.Saved>().await { true }
        // single() also proves the edit replaced the row instead of adding a second one.
        val edited = contacts.viewState.await { s -> s.contacts.any { it.name == "Ivan New" } }.contacts.single()
        assertEquals(saved.id, edited.id)

        // ViewContactViewModel is built around the contact passed as its parameter, so its state
        // holds that contact straight away.
        val view = koin.get<ViewContactViewModel> { parametersOf(edited) }
        assertEquals(edited, view.viewState.value.contact)
        view.sendIntent(ViewContactIntent.Delete)
        // The Deleted event carries the removed contact, which RestoreContact then writes back.
        val deleted = view.viewEvents.filterIsInstance<ViewContactEvent.Deleted>().await { true }.contact
        contacts.viewState.await { it.contacts.isEmpty() }
        koin.get<ServiceActionsViewModel>().sendIntent(ServiceActionsIntent.RestoreContact(deleted))
        // The restored contact equals the edited one, id included.
        assertEquals(listOf(edited), contacts.viewState.await { it.contacts.isNotEmpty() }.contacts)
    }

    @Test
    fun theExtensionsDirectoryLoadsWithTheTokenAndRetriesAfterARefusal() = runBlocking<Unit> {
        // The voice sign-in stores the core token some time after the login returns, so it is
        // polled for below.
        val koin = signedIn(LoginType.VOICE)
        val tokens = koin.get<TokenStorage>()
        // Polls up to 100 times, 100 ms apart, for a non-blank token; firstNotNullOf throws if
        // none appears in that time.
        val token = (1..100).firstNotNullOf { tokens.get()?.takeIf(String::isNotBlank) ?: run { Thread.sleep(100); null } }
        // With the stored token replaced, the directory request is refused, which yields both the
        // Error load state and a RefreshFailed event.
        tokens.save("expired")
        val directory = koin.get<ContactsViewModel>()
        directory.sendIntent(ContactsIntent.SelectTab(ContactsTab.EXTENSION))
        directory.viewState.await { it.extensionsLoadState == ExtensionsLoadState.Error }
        directory.viewEvents.filterIsInstance<ContactsEvent.RefreshFailed>().await { true }

        // Putting the real token back and refreshing shows the directory recovers without a new
        // sign-in.
        tokens.save(token)
        directory.sendIntent(ContactsIntent.RefreshExtensions)
        val ready = directory.viewState.await { it.extensionsLoadState == ExtensionsLoadState.Ready }
        // Six extensions come back from the server, and the query "fra" narrows them to 1006
        // alone.
        assertEquals(6, ready.extensions.size)
        directory.sendIntent(ContactsIntent.SetQuery("fra"))
        assertEquals("1006", directory.viewState.await { it.extensions.size == 1 }.extensions.single().extension)
    }

    /**
     * Opens the form, fills it and saves, then suspends until Saved, so callers can read the list
     * straight after. SetAvatar is dropped when the avatar is empty, so a contact without one
     * never receives an empty avatar intent.
     */
    private suspend fun Koin.newContact(first: String, last: String, phone: String, email: String = "", avatar: String = "") =
        get<NewContactViewModel>().run {
            sendIntent(NewContactIntent.Open(1))
            listOf(
                NewContactIntent.SetFirstName(first), NewContactIntent.SetLastName(last), NewContactIntent.SetPhone(phone),
                NewContactIntent.SetEmail(email), NewContactIntent.SetAvatar(avatar), NewContactIntent.Save,
            ).filterNot { it is NewContactIntent.SetAvatar && avatar.isEmpty() }.forEach(::sendIntent)
            viewEvents.filterIsInstance<NewContactEvent.Saved>().await { true }
        }
}
