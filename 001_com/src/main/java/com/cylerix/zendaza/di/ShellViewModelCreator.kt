/*
 * Creates the ShellViewModel for Koin, resolving ten dependencies from one scope. Besides
 * SessionOwnership, the push-open bus, the user settings repository, analytics and the network
 * monitor, it passes use cases that observe service availability, the active profile, call history
 * and registration, along with the re-register use case.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.push.PushOpenBus
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import com.cylerix.zendaza.domain.usecase.ObserveActiveProfileUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallHistoryUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.ObserveServiceAvailabilityUseCase
import com.cylerix.zendaza.domain.usecase.ReregisterUseCase
import com.cylerix.zendaza.presentation.features.shell.ShellViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ShellViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Named arguments bind each dependency to its parameter whatever the constructor order,
        // and they resolve top to bottom; a type with no definition makes scope.get throw.
        return ShellViewModel(
            observeServiceAvailability = scope.get<ObserveServiceAvailabilityUseCase>(),
            analytics = scope.get<AnalyticsTracker>(),
            sessionOwnership = scope.get<SessionOwnership>(),
            observeActiveProfile = scope.get<ObserveActiveProfileUseCase>(),
            pushOpenBus = scope.get<PushOpenBus>(),
            observeCallHistory = scope.get<ObserveCallHistoryUseCase>(),
            userSettings = scope.get<UserSettingsRepository>(),
            reregister = scope.get<ReregisterUseCase>(),
            observeRegistration = scope.get<ObserveRegistrationUseCase>(),
            networkMonitor = scope.get<NetworkMonitor>(),
        )
    }
}
