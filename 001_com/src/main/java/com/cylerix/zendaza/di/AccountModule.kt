/*
 * Registers account and profile bindings with Koin: the API and repositories are singletons
 * exposed under their domain interfaces, while use cases are factories built anew on every
 * injection. Each get() resolves by type, so every requested type must be declared in a loaded
 * module or injection fails at runtime.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.data.local.ActiveProfileRepositoryImpl
import com.cylerix.zendaza.data.local.SipMediaProfileRepositoryImpl
import com.cylerix.zendaza.data.remote.AccountApi
import com.cylerix.zendaza.data.repository.AccountRepositoryImpl
import com.cylerix.zendaza.domain.repository.AccountRepository
import com.cylerix.zendaza.domain.repository.ActiveProfileRepository
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository
import com.cylerix.zendaza.domain.usecase.GetActiveSipAccountUseCase
import com.cylerix.zendaza.domain.usecase.GetExtensionsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveActiveProfileUseCase
import com.cylerix.zendaza.domain.usecase.ObserveActiveSipAccountUseCase
import com.cylerix.zendaza.domain.usecase.SaveActiveProfileUseCase
import org.koin.dsl.module

val accountModule = module {

    // Requests the instance registered under coreClientQualifier, not an unqualified binding of
    // that type.
    single { AccountApi(get(coreClientQualifier)) }

    // Binding to the interface means consumers requesting AccountRepository share this one
    // instance.
    single<AccountRepository> { AccountRepositoryImpl(get(), get(), get()) }

    factory { GetExtensionsUseCase(get()) }

    factory { GetActiveSipAccountUseCase(get()) }

    factory { ObserveActiveSipAccountUseCase(get()) }

    single<ActiveProfileRepository> { ActiveProfileRepositoryImpl(get(), get()) }

    factory { ObserveActiveProfileUseCase(get()) }
    factory { SaveActiveProfileUseCase(get()) }

    single<SipMediaProfileRepository> { SipMediaProfileRepositoryImpl(get(), get()) }
}
