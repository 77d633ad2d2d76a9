/*
 * Creates NewMessageViewModel by resolving its six constructor arguments from a Koin scope. It
 * uses the Scope-and-parameters function shape that a Koin definition accepts.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.usecase.DiscardEmptyConversationUseCase
import com.cylerix.zendaza.domain.usecase.DraftAttachmentsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.OpenConversationForPeerUseCase
import com.cylerix.zendaza.domain.usecase.QueueMessageUseCase
import com.cylerix.zendaza.presentation.features.newmessage.NewMessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds NewMessageViewModel with its dependencies resolved from the Koin scope.
 */
class NewMessageViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each call builds a new NewMessageViewModel. Whether the resolved dependencies are shared
     * between instances depends on how each one is registered in the scope. An unregistered type
     * makes Koin throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        NewMessageViewModel(
            observeContacts = scope.get(),
            openConversationForPeer = scope.get(),
            queueMessage = scope.get(),
            discardEmptyConversation = scope.get(),
            sessionOwnership = scope.get(),
            draftAttachments = scope.get(),
        )
}
