/*
 * Creates SettingsViewModel from seven values held in a Koin scope, using the two-argument
 * function shape of a Koin definition.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.domain.model.ProductCapabilities
import com.cylerix.zendaza.domain.usecase.ObserveActiveMediaProfileUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserSettingsUseCase
import com.cylerix.zendaza.domain.usecase.SetAudioCodecEnabledUseCase
import com.cylerix.zendaza.domain.usecase.SetThemeModeUseCase
import com.cylerix.zendaza.domain.usecase.SetVibrationEnabledUseCase
import com.cylerix.zendaza.domain.usecase.SetVideoCodecEnabledUseCase
import com.cylerix.zendaza.presentation.features.settings.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds SettingsViewModel with its dependencies resolved from the Koin scope.
 */
class SettingsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * capabilities is resolved like every other argument, so the type its constructor parameter
     * declares needs its own definition in the container. Any missing definition makes Koin throw,
     * and no ViewModel is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        SettingsViewModel(
            observeUserSettings = scope.get(),
            observeActiveMediaProfile = scope.get(),
            setTheme = scope.get(),
            setAudioCodec = scope.get(),
            setVideoCodec = scope.get(),
            setVibration = scope.get(),
            capabilities = scope.get(),
        )
}
