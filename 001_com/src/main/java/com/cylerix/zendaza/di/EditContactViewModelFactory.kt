/*
 * Supplies EditContactViewModel through a function-typed class whose invoke looks up the contacts
 * stream and the add-contact use case in the caller's Koin scope.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.domain.usecase.AddContactUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.presentation.features.editcontact.EditContactViewModel
import org.koin.core.parameter.ParametersHolder

/** Provides [EditContactViewModel] with its contacts stream and mutation use case. */
internal class EditContactViewModelFactory :
    (org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder) -> ViewModel {
    /**
     * Both use cases come from the scope passed in, so they follow that scope's bindings rather
     * than any fixed instance.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: ParametersHolder): ViewModel =
        EditContactViewModel(
            observeContacts = scope.get<ObserveContactsUseCase>(),
            addContact = scope.get<AddContactUseCase>(),
        )
}
