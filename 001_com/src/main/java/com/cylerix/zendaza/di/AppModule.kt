/*
 * Registers the app's Koin dependencies: one platform capability object, created once from
 * getPlatform(), and a view model factory for each screen. Most view models use viewModelOf, where
 * Koin fills every constructor parameter by type from the graph. Two screens take a runtime value
 * instead, which the caller must pass as a parameter when it requests the view model.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.getPlatform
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
import com.cylerix.zendaza.presentation.features.shell.ShellViewModel
import com.cylerix.zendaza.presentation.features.theme.ThemeViewModel
import com.cylerix.zendaza.presentation.features.updategate.UpdateGateViewModel
import com.cylerix.zendaza.presentation.features.viewcontact.ViewContactViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Koin matches constructor parameters by type, so each type a view model asks for must be declared
 * here or in another module loaded with this one. Otherwise resolution fails at runtime, not at
 * compile time.
 */
val appModule = module {
    // Platform capability flags
    single { getPlatform().capabilities }

    // Root
    viewModelOf(::RootViewModel)

    // Shell
    viewModelOf(::ShellViewModel)

    // Theme
    viewModelOf(::ThemeViewModel)

    // Service actions
    viewModelOf(::ServiceActionsViewModel)

    // Auth
    viewModelOf(::LoginViewModel)
    viewModelOf(::QrScannerViewModel)
    viewModelOf(::UpdateGateViewModel)

    // Dialer & Calls
    viewModelOf(::DialerViewModel)
    viewModelOf(::CallViewModel)
    viewModelOf(::RecentsViewModel)
    // The caller must supply the number with parametersOf(number). Without it, destructuring the
    // parameters fails when the view model is created. The two get() calls resolve the remaining
    // constructor arguments by type.
    viewModel { (number: String) -> CallDetailViewModel(number, get(), get()) }

    // Contacts
    viewModelOf(::ContactsViewModel)
    viewModelOf(::NewContactViewModel)
    // The Contact object is passed in directly through parametersOf, not looked up from the graph.
    // Its second and third constructor arguments still come from the graph by type.
    viewModel { (contact: Contact) ->
        ViewContactViewModel(contact, get(), get())
    }
    viewModelOf(::EditContactViewModel)

    // Profile
    viewModelOf(::ProfileViewModel)
    viewModelOf(::EditProfileViewModel)

    // Messages
    viewModelOf(::MessagesViewModel)
    viewModelOf(::MessageThreadViewModel)
    viewModelOf(::NewMessageViewModel)

    // Settings
    viewModelOf(::SettingsViewModel)
}
