package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.connectivity.AppForegroundMonitor
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.connectivity.SipReconnectCoordinator
import com.cylerix.zendaza.core.sip.CallTerminalEventBus
import com.cylerix.zendaza.core.sip.CallTerminator
import com.cylerix.zendaza.core.sip.SipCommandFailureBus
import com.cylerix.zendaza.core.sip.SipLifecycleCoordinator
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.core.telemetry.CrashReporter
import com.cylerix.zendaza.domain.repository.AuthRepository
import com.cylerix.zendaza.domain.repository.SessionState
import com.cylerix.zendaza.domain.repository.SipRepository
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import com.cylerix.zendaza.domain.usecase.AddCallUseCase
import com.cylerix.zendaza.domain.usecase.AnswerCallUseCase
import com.cylerix.zendaza.domain.usecase.AttendedTransferUseCase
import com.cylerix.zendaza.domain.usecase.EndCallUseCase
import com.cylerix.zendaza.domain.usecase.GetActiveSipAccountUseCase
import com.cylerix.zendaza.domain.usecase.MakeCallUseCase
import com.cylerix.zendaza.domain.usecase.MergeIntoConferenceUseCase
import com.cylerix.zendaza.domain.usecase.ObserveActiveCallUseCase
import com.cylerix.zendaza.domain.usecase.ObserveAudioDeviceUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveConsultationFailureUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.ObserveServiceAvailabilityUseCase
import com.cylerix.zendaza.domain.usecase.ObserveTransferUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserStatusUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.domain.usecase.RegisterAccountUseCase
import com.cylerix.zendaza.domain.usecase.RemoveFromConferenceUseCase
import com.cylerix.zendaza.domain.usecase.ReregisterUseCase
import com.cylerix.zendaza.domain.usecase.ResolveCallActionUseCase
import com.cylerix.zendaza.domain.usecase.SelectLineUseCase
import com.cylerix.zendaza.domain.usecase.SendDtmfUseCase
import com.cylerix.zendaza.domain.usecase.SetAudioDeviceUseCase
import com.cylerix.zendaza.domain.usecase.SetHoldUseCase
import com.cylerix.zendaza.domain.usecase.SetMuteUseCase
import com.cylerix.zendaza.domain.usecase.SetUserStatusUseCase
import com.cylerix.zendaza.domain.usecase.StartConsultationUseCase
import com.cylerix.zendaza.domain.usecase.SwitchCameraUseCase
import com.cylerix.zendaza.domain.usecase.ToggleLocalVideoUseCase
import com.cylerix.zendaza.domain.usecase.TransferCallUseCase
import com.cylerix.zendaza.domain.usecase.UnregisterUseCase

import org.koin.dsl.module

/**
 * Koin bindings for the SIP domain layer, use cases, and lifecycle coordination.
 */
val sipModule = module {
    // Singletons
    single { CallTerminalEventBus() }
    // CallTerminator's events parameter is resolved by type, so it receives the same
    // CallTerminalEventBus singleton that any other consumer of the bus is injected with.
    single { CallTerminator(events = get()) }
    // Declared as single, so every component that resolves SipCommandFailureBus shares one
    // instance, and failures published by one are visible to all.
    single { SipCommandFailureBus() }
    // Backs the registration use cases and exposes registration state.
    single {
        // One coordinator instance backs every registration use case below, so the
        // registrationState passed to MakeCallUseCase and ObserveServiceAvailabilityUseCase is the
        // same state that RegisterAccountUseCase and UnregisterUseCase drive.
        SipLifecycleCoordinator(
            sipRepository = get<SipRepository>(),
            userSettingsRepository = get<UserSettingsRepository>(),
            analytics = get<AnalyticsTracker>(),
        )
    }
    // Created eagerly when the Koin application starts.
    single(createdAtStart = true) {
        // Because this is built eagerly, Koin resolves NetworkMonitor, AppForegroundMonitor,
        // AuthRepository and ReregisterUseCase at startup. Resolving ReregisterUseCase in turn
        // creates the SipLifecycleCoordinator singleton then, and a missing binding fails
        // application start rather than the first use.
        SipReconnectCoordinator(
            networkMonitor = get<NetworkMonitor>(),
            appForegroundMonitor = get<AppForegroundMonitor>(),
            authRepository = get<AuthRepository>(),
            reregister = get<ReregisterUseCase>(),
        )
    }

    // Use cases
    factory { RegisterAccountUseCase(get<SipLifecycleCoordinator>()) }
    // A factory hands out a new wrapper on each resolution, but every wrapper delegates to the one
    // SipLifecycleCoordinator, so the instance captured by SipReconnectCoordinator acts on shared
    // registration state.
    factory { ReregisterUseCase(get<SipLifecycleCoordinator>()) }
    factory { ObserveRegistrationUseCase(get<SipLifecycleCoordinator>()) }
    factory { UnregisterUseCase(get<SipLifecycleCoordinator>()) }
    factory {
        // Unlike the call-control use cases, this one is given the lifecycle coordinator as well
        // as SipRepository, so a status change can act on registration.
        SetUserStatusUseCase(
            sipRepository = get<SipRepository>(),
            getActiveSipAccount = get<GetActiveSipAccountUseCase>(),
            userSettingsRepository = get<UserSettingsRepository>(),
            lifecycle = get<SipLifecycleCoordinator>(),
        )
    }
    factory {
        // The registration state is read from the coordinator rather than from SipRepository; the
        // untyped get() for sipRepository is inferred from the constructor parameter type.
        MakeCallUseCase(
            sipRepository = get(),
            authoritativeRegistration = get<SipLifecycleCoordinator>().registrationState,
        )
    }
    factory {
        // Combines session, user status and the coordinator's registration state. SessionState and
        // ObserveUserStatusUseCase must be bound in some loaded module, or resolution throws when
        // this factory first runs.
        ObserveServiceAvailabilityUseCase(
            session = get<SessionState>(),
            observeUserStatus = get<ObserveUserStatusUseCase>(),
            authoritativeRegistration = get<SipLifecycleCoordinator>().registrationState,
        )
    }
    factory {
        // Each untyped get() resolves by parameter type, so every PlaceCallUseCase gets fresh
        // ObserveServiceAvailabilityUseCase and MakeCallUseCase instances from the factories
        // above, which still share the coordinator's registration state.
        PlaceCallUseCase(
            observeServiceAvailability = get(),
            makeCall = get(),
            analytics = get(),
            crashReporter = get(),
        )
    }
    // These call-control factories wrap SipRepository directly, and each injection point gets its
    // own instance, so they must not be relied on to hold state between callers.
    factory { AnswerCallUseCase(get<SipRepository>()) }
    factory { EndCallUseCase(get<SipRepository>()) }
    factory { ObserveActiveCallUseCase(get<SipRepository>()) }
    factory { ObserveCallsUseCase(get<SipRepository>()) }
    factory { ObserveTransferUseCase(get<SipRepository>()) }
    // Resolves its own ObserveCallsUseCase instance from the factory above rather than sharing one
    // with other consumers.
    factory { ResolveCallActionUseCase(observeCalls = get<ObserveCallsUseCase>()) }
    factory { SetMuteUseCase(get<SipRepository>()) }
    factory { SetHoldUseCase(get<SipRepository>()) }
    factory {
        // Named arguments tie each dependency to its constructor parameter, so the call keeps
        // working if that constructor's parameter order changes.
        SendDtmfUseCase(
            sipRepository = get<SipRepository>(),
            crashReporter = get<CrashReporter>(),
        )
    }
    factory { ToggleLocalVideoUseCase(get<SipRepository>()) }
    factory { SwitchCameraUseCase(get<SipRepository>()) }

    // Multi-call / multi-line orchestration.
    factory { AddCallUseCase(get<SipRepository>()) }
    // Each line-management use case from here to the end of the module is a stateless wrapper over
    // the same SipRepository, so any coordination between lines lives in the repository.
    factory { StartConsultationUseCase(get<SipRepository>()) }
    factory { ObserveConsultationFailureUseCase(get<SipRepository>()) }
    factory { SelectLineUseCase(get<SipRepository>()) }
    factory { MergeIntoConferenceUseCase(get<SipRepository>()) }
    factory { RemoveFromConferenceUseCase(get<SipRepository>()) }
    factory { TransferCallUseCase(get<SipRepository>()) }
    factory { AttendedTransferUseCase(get<SipRepository>()) }
    factory { SetAudioDeviceUseCase(get<SipRepository>()) }
    factory { ObserveAudioDeviceUseCase(get<SipRepository>()) }
}
