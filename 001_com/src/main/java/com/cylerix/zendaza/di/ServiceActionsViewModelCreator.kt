/*
 * Builds a ServiceActionsViewModel for Koin from the scope, wiring in use cases that observe
 * service availability, place calls, start conversations and add contacts, plus the
 * SessionOwnership object.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.usecase.AddContactUseCase
import com.cylerix.zendaza.domain.usecase.ObserveServiceAvailabilityUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.domain.usecase.StartConversationUseCase
import com.cylerix.zendaza.presentation.features.serviceactions.ServiceActionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceActionsViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Dependencies resolve in the order listed, and scope.get throws when one has no
        // definition, so a missing binding shows up here when the view model is requested.
        return ServiceActionsViewModel(
            observeServiceAvailability = scope.get<ObserveServiceAvailabilityUseCase>(),
            placeCall = scope.get<PlaceCallUseCase>(),
            startConversation = scope.get<StartConversationUseCase>(),
            addContact = scope.get<AddContactUseCase>(),
            sessionOwnership = scope.get<SessionOwnership>(),
        )
    }
}
