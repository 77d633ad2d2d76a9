/*
 * Factory function that builds NewContactViewModel with only the add-contact use case, resolved
 * from the supplied Koin scope on every invoke.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.domain.usecase.AddContactUseCase
import com.cylerix.zendaza.presentation.features.newcontact.NewContactViewModel
import org.koin.core.parameter.ParametersHolder

internal class NewContactViewModelFactory : (org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder) -> ViewModel {
    override fun invoke(scope: org.koin.core.scope.Scope, params: ParametersHolder): ViewModel =
        NewContactViewModel(
            addContact = scope.get<AddContactUseCase>(),
        )
}
