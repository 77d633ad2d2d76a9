/*
 * Builds a ThemeViewModel for Koin; its only dependency is the theme-mode observer resolved from
 * the given scope.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.domain.usecase.ObserveThemeModeUseCase
import com.cylerix.zendaza.presentation.features.theme.ThemeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ThemeViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    /**
     * scope.get throws if no definition exists.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        ThemeViewModel(
            observeThemeMode = scope.get<ObserveThemeModeUseCase>(),
        )
}
