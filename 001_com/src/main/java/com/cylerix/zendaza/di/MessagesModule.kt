/*
 * Registers the messaging layer with Koin: the API client, the message and outbox repositories,
 * the part sender, the outbox coordinator, the auth repository and the use cases built on them.
 * Each get() resolves a dependency by the expected constructor parameter type, so the database,
 * token storage, attachment store and the rest must be declared in another loaded module. Singles
 * are shared within the Koin container, while factories build a fresh use case on every injection.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.messaging.MessageOutboxCoordinator
import com.cylerix.zendaza.core.session.ClientMessageIdGenerator
import com.cylerix.zendaza.core.session.UuidClientMessageIdGenerator
import com.cylerix.zendaza.data.local.MessageOutboxRepositoryImpl
import com.cylerix.zendaza.data.local.MessagesRepositoryImpl
import com.cylerix.zendaza.data.remote.HttpOutboxPartSender
import com.cylerix.zendaza.data.remote.MessagesApi
import com.cylerix.zendaza.data.remote.OutboxPartSender
import com.cylerix.zendaza.data.repository.MessengerAuthRepositoryImpl
import com.cylerix.zendaza.domain.repository.MessageOutboxRepository
import com.cylerix.zendaza.domain.repository.MessagesRepository
import com.cylerix.zendaza.domain.repository.MessengerAuthRepository
import com.cylerix.zendaza.domain.usecase.DiscardEmptyConversationUseCase
import com.cylerix.zendaza.domain.usecase.DraftAttachmentsUseCase
import com.cylerix.zendaza.domain.usecase.MarkConversationReadUseCase
import com.cylerix.zendaza.domain.usecase.ObserveConversationsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveMessagesUseCase
import com.cylerix.zendaza.domain.usecase.OpenConversationForPeerUseCase
import com.cylerix.zendaza.domain.usecase.QueueMessageUseCase
import com.cylerix.zendaza.domain.usecase.RefreshConversationsUseCase
import com.cylerix.zendaza.domain.usecase.RefreshMessagesUseCase
import com.cylerix.zendaza.domain.usecase.RetryQueuedMessageUseCase
import com.cylerix.zendaza.domain.usecase.StartConversationUseCase
import org.koin.dsl.module

val messagesModule = module {
    // The qualifier selects a specific messenger client definition instead of the unqualified one
    // of that type.
    single { MessagesApi(get(messengerClientQualifier)) }
    single<MessagesRepository> {
        MessagesRepositoryImpl(
            api = get(),
            database = get(),
            tokenStorage = get(),
            sessionOwnership = get(),
            crashReporter = get(),
            attachmentStore = get(),
            videoCache = get()
        )
    }
    // Binding to the interface is what lets QueueMessageUseCase's idGenerator receive this
    // UUID-based implementation.
    single<ClientMessageIdGenerator> { UuidClientMessageIdGenerator() }
    single<MessageOutboxRepository> {
        MessageOutboxRepositoryImpl(
            database = get(),
            sessionOwnership = get(),
            attachmentStore = get()
        )
    }
    single<OutboxPartSender> {
        HttpOutboxPartSender(
            api = get(),
            tokenStorage = get(),
            attachmentStore = get()
        )
    }
    // createdAtStart makes Koin build this instance when eager instances are created at startup
    // rather than on first lookup, so all six dependencies must resolve at that moment or startup
    // fails.
    single(createdAtStart = true) {
        MessageOutboxCoordinator(
            outbox = get(),
            sender = get(),
            analytics = get(),
            crashReporter = get(),
            sessionOwnership = get(),
            networkMonitor = get()
        )
    }
    // Each injection gets a new use case, but it shares the single outbox repository and ID
    // generator declared above.
    factory {
        QueueMessageUseCase(
            outbox = get(),
            idGenerator = get()
        )
    }
    factory { DraftAttachmentsUseCase(get()) }
    factory { RetryQueuedMessageUseCase(get()) }
    single<MessengerAuthRepository> {
        MessengerAuthRepositoryImpl(
            api = get(),
            tokenStorage = get(),
            sessionStateStorage = get()
        )
    }
    factory { ObserveConversationsUseCase(get()) }
    factory { RefreshConversationsUseCase(get()) }
    factory { ObserveMessagesUseCase(get()) }
    factory { RefreshMessagesUseCase(get()) }
    factory { MarkConversationReadUseCase(get()) }
    factory { OpenConversationForPeerUseCase(get()) }
    factory { StartConversationUseCase(get(), get()) }
    factory { DiscardEmptyConversationUseCase(get()) }
}
