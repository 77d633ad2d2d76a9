/*
 * Builds a ContactsViewModel for Koin. The class is itself a (Scope, ParametersHolder) ->
 * ViewModel function, so it can serve as a definition lambda, and each call pulls four use cases
 * from the given scope.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.domain.usecase.GetExtensionsUseCase
import com.cylerix.zendaza.domain.usecase.ImportDeviceContactsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.presentation.features.contacts.ContactsViewModel
import org.koin.core.parameter.ParametersHolder

internal class ContactsViewModelFactory : (org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder) -> ViewModel {
    /**
     * Each call yields a fresh view model. A missing use case binding makes scope.get throw before
     * the constructor runs.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: ParametersHolder): ViewModel =
        ContactsViewModel(
            observeContacts = scope.get<ObserveContactsUseCase>(),
            getExtensions = scope.get<GetExtensionsUseCase>(),
            importDeviceContacts = scope.get<ImportDeviceContactsUseCase>(),
            placeCall = scope.get<PlaceCallUseCase>(),
        )
}
