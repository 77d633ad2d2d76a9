/*
 * Registers user-settings dependencies with Koin: one shared settings repository, plus use cases
 * that each wrap either that repository or the SIP media profile repository.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.data.local.UserSettingsRepositoryImpl
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import com.cylerix.zendaza.domain.usecase.ObserveActiveMediaProfileUseCase
import com.cylerix.zendaza.domain.usecase.ObserveThemeModeUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserSettingsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserStatusUseCase
import com.cylerix.zendaza.domain.usecase.SetAudioCodecEnabledUseCase
import com.cylerix.zendaza.domain.usecase.SetLanguageUseCase
import com.cylerix.zendaza.domain.usecase.SetThemeModeUseCase
import com.cylerix.zendaza.domain.usecase.SetVibrationEnabledUseCase
import com.cylerix.zendaza.domain.usecase.SetVideoCodecEnabledUseCase
import com.russhwolf.settings.Settings
import org.koin.dsl.module

val userSettingsModule = module {
    // `single` creates one lazily built instance, so every use case below injected with
    // UserSettingsRepository shares the same object over the same Settings store.
    single<UserSettingsRepository> { UserSettingsRepositoryImpl(get<Settings>()) }

    // `factory` builds a new use case on each injection, but each one receives the same singleton
    // repository.
    factory { ObserveUserSettingsUseCase(get<UserSettingsRepository>()) }
    factory { ObserveUserStatusUseCase(get<UserSettingsRepository>()) }
    factory { ObserveThemeModeUseCase(get<UserSettingsRepository>()) }
    factory { SetThemeModeUseCase(get<UserSettingsRepository>()) }
    factory { SetLanguageUseCase(get<UserSettingsRepository>()) }
    // SipMediaProfileRepository is not defined in this module, so Koin must find it in the
    // container when this use case is first requested, or throw.
    factory { SetAudioCodecEnabledUseCase(get<SipMediaProfileRepository>()) }
    factory { ObserveActiveMediaProfileUseCase(get<SipMediaProfileRepository>()) }
    factory { SetVideoCodecEnabledUseCase(get<SipMediaProfileRepository>()) }
    factory { SetVibrationEnabledUseCase(get<UserSettingsRepository>()) }
}
