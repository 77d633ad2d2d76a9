/*
 * Creates the message-thread ViewModel by pulling each of its thirteen collaborators out of a Koin
 * scope. The class is a plain two-argument function, so it can stand where a Koin definition
 * expects a lambda over a Scope and a ParametersHolder. Every dependency comes from the scope, and
 * each call produces a new MessageThreadViewModel.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.media.MessageImageBytesLoader
import com.cylerix.zendaza.core.media.MessageLocalMediaLoader
import com.cylerix.zendaza.core.media.MessageMediaProbe
import com.cylerix.zendaza.core.media.MessageVideoSourceResolver
import com.cylerix.zendaza.core.media.VideoPlaybackGuard
import com.cylerix.zendaza.core.push.PushRefreshBus
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.usecase.DraftAttachmentsUseCase
import com.cylerix.zendaza.domain.usecase.MarkConversationReadUseCase
import com.cylerix.zendaza.domain.usecase.ObserveMessagesUseCase
import com.cylerix.zendaza.domain.usecase.QueueMessageUseCase
import com.cylerix.zendaza.domain.usecase.RefreshMessagesUseCase
import com.cylerix.zendaza.domain.usecase.RetryQueuedMessageUseCase
import com.cylerix.zendaza.presentation.features.messages.MessageThreadViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds MessageThreadViewModel with its dependencies resolved from the Koin scope.
 */
class MessageThreadViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Each scope.get() takes the type to look up from the constructor parameter it fills. If the
     * scope holds no definition for one of them, Koin throws and no ViewModel is built. Named
     * arguments keep this list independent of the constructor's parameter order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        MessageThreadViewModel(
            observeMessages = scope.get(),
            refreshMessages = scope.get(),
            queueMessage = scope.get(),
            retryQueuedMessage = scope.get(),
            markRead = scope.get(),
            pushRefreshBus = scope.get(),
            sessionOwnership = scope.get(),
            loadImageBytes = scope.get(),
            mediaProbe = scope.get(),
            videoSources = scope.get(),
            playbackGuard = scope.get(),
            draftAttachments = scope.get(),
            localMedia = scope.get(),
        )
}
