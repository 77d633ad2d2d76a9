/*
 * Builds ProfileViewModel for Koin by resolving four use cases from the given scope: one observing
 * registration, one observing the active profile, one observing user status and one setting it.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.domain.usecase.ObserveActiveProfileUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserStatusUseCase
import com.cylerix.zendaza.domain.usecase.SetUserStatusUseCase
import com.cylerix.zendaza.presentation.features.profile.ProfileViewModel
import org.koin.core.parameter.ParametersHolder

internal class ProfileViewModelFactory : (org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder) -> ViewModel {
    /**
     * A new ProfileViewModel is made per call. Which status and profile sources it sees depends
     * entirely on the bindings in the passed scope.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: ParametersHolder): ViewModel =
        ProfileViewModel(
            observeRegistration = scope.get<ObserveRegistrationUseCase>(),
            observeActiveProfile = scope.get<ObserveActiveProfileUseCase>(),
            observeUserStatus = scope.get<ObserveUserStatusUseCase>(),
            setUserStatus = scope.get<SetUserStatusUseCase>(),
        )
}
