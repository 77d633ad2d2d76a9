/*
 * Builds a DialerViewModel for Koin from the given scope, pulling in the call-placing and
 * call-observing use cases and the DTMF tone player.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.audio.DtmfTonePlayer
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.presentation.features.dialer.DialerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DialerViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Koin's scope.get throws if a type has no definition, so construction fails instead of
        // passing null.
        return DialerViewModel(
            placeCall = scope.get<PlaceCallUseCase>(),
            observeCalls = scope.get<ObserveCallsUseCase>(),
            tonePlayer = scope.get<DtmfTonePlayer>(),
        )
    }
}
