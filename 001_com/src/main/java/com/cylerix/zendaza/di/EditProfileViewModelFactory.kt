/*
 * Creates EditProfileViewModel as a Koin-style factory function, pairing the use case that
 * observes the active profile with the one that saves it.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.domain.usecase.ObserveActiveProfileUseCase
import com.cylerix.zendaza.domain.usecase.SaveActiveProfileUseCase
import com.cylerix.zendaza.presentation.features.editprofile.EditProfileViewModel
import org.koin.core.parameter.ParametersHolder

internal class EditProfileViewModelFactory : (org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder) -> ViewModel {
    /**
     * Lookups run in argument order. If either binding is absent, scope.get throws and no view
     * model is built.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: ParametersHolder): ViewModel =
        EditProfileViewModel(
            observeActiveProfile = scope.get<ObserveActiveProfileUseCase>(),
            saveActiveProfile = scope.get<SaveActiveProfileUseCase>(),
        )
}
