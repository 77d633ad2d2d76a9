package com.cylerix.zendaza.di

import com.cylerix.zendaza.data.local.PendingPushRevocationStore
import com.cylerix.zendaza.data.local.SessionStateStorage
import com.cylerix.zendaza.data.local.SettingsPendingPushRevocationStore
import com.cylerix.zendaza.data.local.SettingsRememberedLoginStorage
import com.cylerix.zendaza.data.local.SettingsSessionStateStorage
import com.cylerix.zendaza.data.local.SettingsSipAccountStorage
import com.cylerix.zendaza.data.local.SettingsTokenStorage
import com.cylerix.zendaza.data.local.SipAccountStorage
import com.cylerix.zendaza.data.local.TokenStorage
import com.cylerix.zendaza.data.local.secure.SecureStore
import com.cylerix.zendaza.domain.repository.RememberedLoginRepository
import com.russhwolf.settings.Settings
import org.koin.dsl.module

// Binds the settings-backed storage implementations behind the storage interfaces. Each is
// a `single` so every consumer shares one backing instance over the one Settings.
// The token, SIP account and remembered-login storages also take the SecureStore singleton.
val storageModule = module {
    // Settings and SecureStore are resolved only when TokenStorage is first requested, so a
    // missing binding fails at that point rather than at startup.
    single<TokenStorage> { SettingsTokenStorage(get<Settings>(), get<SecureStore>()) }
    single<SipAccountStorage> { SettingsSipAccountStorage(get<Settings>(), get<SecureStore>()) }
    // Registered only under the domain RememberedLoginRepository type, so asking Koin for
    // SettingsRememberedLoginStorage directly will not resolve.
    single<RememberedLoginRepository> { SettingsRememberedLoginStorage(get<Settings>(), get<SecureStore>()) }
    // Session state takes only Settings, without SecureStore.
    single<SessionStateStorage> { SettingsSessionStateStorage(get<Settings>()) }
    // Persisted store of pending device-token revocations.
    single<PendingPushRevocationStore> { SettingsPendingPushRevocationStore(get<Settings>()) }
}
