/*
 * Starts the dependency graph through initKoin with desktopSipModule and checks two things. First,
 * every listed ViewModel can be resolved. Second, ShellViewModel's route stack reacts correctly to
 * intents. Each test starts its own Koin context and stop() tears it down afterwards, so no
 * context carries over between tests. The first test also relies on graph start creating the
 * database under the user's home folder.
 */
package com.cylerix.zendaza

import com.cylerix.zendaza.core.telemetry.FileCrashReporter
import com.cylerix.zendaza.di.desktopSipModule
import com.cylerix.zendaza.di.initKoin
import com.cylerix.zendaza.domain.model.Contact
import com.cylerix.zendaza.presentation.RootViewModel
import com.cylerix.zendaza.presentation.features.call.CallViewModel
import com.cylerix.zendaza.presentation.features.calldetail.CallDetailViewModel
import com.cylerix.zendaza.presentation.features.contacts.ContactsViewModel
import com.cylerix.zendaza.presentation.features.dialer.DialerViewModel
import com.cylerix.zendaza.presentation.features.editcontact.EditContactViewModel
import com.cylerix.zendaza.presentation.features.editprofile.EditProfileViewModel
import com.cylerix.zendaza.presentation.features.login.LoginViewModel
import com.cylerix.zendaza.presentation.features.messages.MessageThreadViewModel
import com.cylerix.zendaza.presentation.features.messages.MessagesViewModel
import com.cylerix.zendaza.presentation.features.newcontact.NewContactViewModel
import com.cylerix.zendaza.presentation.features.newmessage.NewMessageViewModel
import com.cylerix.zendaza.presentation.features.profile.ProfileViewModel
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerViewModel
import com.cylerix.zendaza.presentation.features.recents.RecentsViewModel
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsViewModel
import com.cylerix.zendaza.presentation.features.settings.SettingsViewModel
import com.cylerix.zendaza.presentation.features.shell.MainRoute
import com.cylerix.zendaza.presentation.features.shell.ShellIntent
import com.cylerix.zendaza.presentation.features.shell.ShellViewModel
import com.cylerix.zendaza.presentation.features.theme.ThemeViewModel
import com.cylerix.zendaza.presentation.features.updategate.UpdateGateViewModel
import com.cylerix.zendaza.presentation.features.viewcontact.ViewContactViewModel
import com.cylerix.zendaza.presentation.navigation.Destination
import java.io.File
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf

/** Starts the graph the way main() does and resolves every ViewModel the screens ask for. */
class KoinGraphTest {
    /**
     * Runs after each test, so the next test's initKoin starts against a stopped global Koin
     * context.
     */
    @AfterTest
    fun stop() = stopKoin()

    @Test
    fun everyViewModelResolvesFromTheGraphMainStarts() {
        // CallsApp sets user.home to a fresh temp folder, so this path follows whichever home was
        // set last in the same JVM; logs and the database both land under it.
        val home = File(System.getProperty("user.home"))
        val koin = initKoin(crashReporter = FileCrashReporter(File(home, "logs"))) { modules(desktopSipModule) }.koin
        // Resolving each KClass instantiates the ViewModel and its whole dependency chain; a
        // missing binding makes Koin throw, which fails the test.
        listOf(
            RootViewModel::class, ShellViewModel::class, ThemeViewModel::class, ServiceActionsViewModel::class,
            LoginViewModel::class, QrScannerViewModel::class, UpdateGateViewModel::class, DialerViewModel::class,
            CallViewModel::class, RecentsViewModel::class, ContactsViewModel::class, NewContactViewModel::class,
            EditContactViewModel::class, ProfileViewModel::class, EditProfileViewModel::class,
            MessagesViewModel::class, MessageThreadViewModel::class, NewMessageViewModel::class, SettingsViewModel::class,
        ).forEach { koin.get<Any>(it) }
        // These two need constructor parameters, so they are resolved with parametersOf: a phone
        // number string and a Contact.
        koin.get<CallDetailViewModel> { parametersOf("1002") }
        koin.get<ViewContactViewModel> { parametersOf(Contact(id = "1", name = "Bob", number = "1002")) }
        // The database file is created on first start.
        assertTrue(File(home, ".config/zendaza/zendaza.db").isFile)
    }

    @Test
    fun shellRoutesStackUpCloseOneByOneAndClearOnTabChange() {
        // initKoin is called without a crash reporter here, so this relies on that parameter
        // having a default.
        val koin = initKoin { modules(desktopSipModule) }.koin
        val shell = koin.get<ShellViewModel>()
        // State is read right after sendIntent with no waiting, so these intents must update
        // viewState before sendIntent returns.
        shell.sendIntent(ShellIntent.OpenSettings)
        shell.sendIntent(ShellIntent.OpenCallDetail("1002"))
        // Opened routes are pushed in order, so the call detail sits on top of Settings.
        assertEquals(listOf(MainRoute.Settings, MainRoute.CallDetail("1002")), shell.viewState.value.stack)
        shell.sendIntent(ShellIntent.CloseRoute)
        // CloseRoute pops only the top entry, leaving Settings as the current route.
        assertEquals(MainRoute.Settings, shell.viewState.value.route)
        shell.sendIntent(ShellIntent.OpenCallDetail("1003"))
        // Changing tab drops the whole stack, including the second call detail just pushed.
        shell.sendIntent(ShellIntent.SelectTab(Destination.CONTACTS))
        assertEquals(Destination.CONTACTS, shell.viewState.value.tab)
        assertEquals(emptyList(), shell.viewState.value.stack)
    }
}
