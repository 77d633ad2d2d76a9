/*
 * Creates MessagesViewModel from five dependencies held in a Koin scope, using the same
 * two-argument function shape that Koin definitions use.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.push.PushRefreshBus
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveConversationsUseCase
import com.cylerix.zendaza.domain.usecase.RefreshConversationsUseCase
import com.cylerix.zendaza.presentation.features.messages.MessagesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds MessagesViewModel with its dependencies resolved from the Koin scope.
 */
class MessagesViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Every argument takes its type from the constructor parameter it fills, so a missing
     * definition for any of the five makes Koin throw here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        MessagesViewModel(
            observeConversations = scope.get(),
            observeContacts = scope.get(),
            refreshConversations = scope.get(),
            pushRefreshBus = scope.get(),
            sessionOwnership = scope.get(),
        )
}
