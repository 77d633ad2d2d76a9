/*
 * Turns the theme mode stream from the use case into a ThemeState stream for the UI. The base
 * class is seeded with the mode's current value, and viewState maps each new mode to a fresh
 * ThemeState. Incoming intents are ignored.
 */
package com.cylerix.zendaza.presentation.features.theme

import androidx.lifecycle.viewModelScope

import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.domain.model.ThemeMode
import com.cylerix.zendaza.domain.usecase.ObserveThemeModeUseCase

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * ViewModel that exposes the observed theme mode as [viewState].
 *
 * Holds no user-triggerable actions, so [processIntent] is a no-op.
 */
class ThemeViewModel(
    observeThemeMode: ObserveThemeModeUseCase,
) : BaseViewModel<ThemeState, ThemeIntent, ThemeEvent>(ThemeState(observeThemeMode().value)) {

    private val themeMode: StateFlow<ThemeMode> = observeThemeMode()

    /**
     * Started eagerly in viewModelScope, so it follows the mode even while no one collects. Its
     * initial value comes from the current mode, so the first read matches the current mode rather
     * than the default.
     */
    override val viewState: StateFlow<ThemeState> = themeMode
        .map { ThemeState(themeMode = it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ThemeState(themeMode.value))

    override fun processIntent(intent: ThemeIntent) {
    }
}
