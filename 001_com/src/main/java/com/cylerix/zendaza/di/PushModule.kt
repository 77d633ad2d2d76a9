/*
 * Registers the push feature's objects in a Koin module, so that consumers get one shared instance
 * of each bus, the API and the repository, while the use cases are rebuilt on every injection.
 * Each constructor argument is found by its type when first requested.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.push.PushOpenBus
import com.cylerix.zendaza.core.push.PushRefreshBus
import com.cylerix.zendaza.data.remote.PushApi
import com.cylerix.zendaza.data.repository.PushRepositoryImpl
import com.cylerix.zendaza.domain.repository.PushRepository
import com.cylerix.zendaza.domain.usecase.DecideCallPushUseCase
import com.cylerix.zendaza.domain.usecase.RegisterPushTokenUseCase
import com.cylerix.zendaza.domain.usecase.RetryPendingPushRevocationUseCase
import com.cylerix.zendaza.domain.usecase.UnregisterPushTokenUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Push-domain Koin module.
 *
 * Singletons:
 * - [PushOpenBus] / [PushRefreshBus].
 * - [PushApi] (on the messenger HTTP client) / [PushRepository] backed by [PushRepositoryImpl].
 *
 * Factories (a new instance per injection):
 * - [RegisterPushTokenUseCase] / [UnregisterPushTokenUseCase] /
 *   [RetryPendingPushRevocationUseCase].
 * - [DecideCallPushUseCase].
 */
val pushModule: Module = module {
    single { PushOpenBus() }
    single { PushRefreshBus() }
    // The qualifier picks one named HTTP client. If no client is bound under it, resolution fails
    // when this singleton is first requested.
    single { PushApi(get(messengerClientQualifier)) }
    // Only the interface type is registered, so callers must ask for PushRepository, not
    // PushRepositoryImpl.
    single<PushRepository> {
        PushRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
        )
    }
    // A fresh use case is built on each injection, but any singleton it receives is shared.
    factory { RegisterPushTokenUseCase(get()) }
    factory { UnregisterPushTokenUseCase(get()) }
    factory { RetryPendingPushRevocationUseCase(get()) }
    factory {
        DecideCallPushUseCase(
            get(),
            get(),
            get(),
        )
    }
}
