/*
 * Registers the authentication dependencies with Koin. AuthApi is built on the core client, and
 * one AuthRepositoryImpl is shared as both AuthRepository and SessionState. Use cases are
 * factories, so each injection gets a new instance, while the repository, API and QR policy are
 * singletons. Each get() resolves by type from the loaded modules when a component is first
 * created.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.data.remote.AuthApi
import com.cylerix.zendaza.data.repository.AuthRepositoryImpl
import com.cylerix.zendaza.domain.repository.AuthRepository
import com.cylerix.zendaza.domain.repository.SessionState
import com.cylerix.zendaza.domain.usecase.CommitSessionUseCase
import com.cylerix.zendaza.domain.usecase.HasVoiceSessionUseCase
import com.cylerix.zendaza.domain.usecase.LoginByQrCodeUseCase
import com.cylerix.zendaza.domain.usecase.LoginUseCase
import com.cylerix.zendaza.domain.usecase.LogoutUseCase
import com.cylerix.zendaza.domain.usecase.ResendDeviceTokenUseCase
import com.cylerix.zendaza.domain.usecase.RollbackStagedSessionUseCase
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase
import com.cylerix.zendaza.presentation.util.QrDestinationPolicy
import org.koin.dsl.module

val authModule = module {
    // AuthApi — uses core client
    single { AuthApi(get(coreClientQualifier)) }

    // AuthRepository
    single<AuthRepository> {
        // Named arguments keep each dependency bound to its parameter even if the constructor's
        // parameter order changes.
        AuthRepositoryImpl(
            api = get(),
            tokenStorage = get(),
            sipAccountStorage = get(),
            sessionStateStorage = get(),
            sessionOwnership = get(),
            mediaProfiles = get(),
        )
    }

    // SessionState — expose the same AuthRepository instance via its SessionState face.
    single<SessionState> { get<AuthRepository>() }

    // Use cases
    factory { LoginUseCase(get(), get(), get()) }
    factory { LogoutUseCase(get(), get(), get(), get(), get()) }
    factory { LoginByQrCodeUseCase(get()) }
    factory { CommitSessionUseCase(get()) }
    factory { RollbackStagedSessionUseCase(get()) }
    // As a single, every consumer shares this one configuration, with allowPrivateAddresses set to
    // true.
    single { QrDestinationPolicy(allowPrivateAddresses = true) }
    factory { HasVoiceSessionUseCase(get()) }
    factory { ResendDeviceTokenUseCase(get()) }
    // Seven positional get() calls resolve by the constructor's parameter types, in order.
    factory { VerifyVoiceRegistrationUseCase(get(), get(), get(), get(), get(), get(), get()) }
}
