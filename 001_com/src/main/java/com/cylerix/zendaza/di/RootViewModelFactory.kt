/*
 * Assembles RootViewModel, the widest of these factories, from thirteen dependencies resolved out
 * of one Koin scope. These are the SessionState, network monitoring, session ownership, account
 * lookup and registration, status and registration observation, unregistering, logout, and use
 * cases to register, resend and unregister the push token and retry a pending revocation. Like the
 * other factories it is a function-typed class, so it can be handed to Koin as a definition
 * lambda.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.repository.SessionState
import com.cylerix.zendaza.domain.usecase.GetActiveSipAccountUseCase
import com.cylerix.zendaza.domain.usecase.LogoutUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.ObserveUserStatusUseCase
import com.cylerix.zendaza.domain.usecase.RegisterAccountUseCase
import com.cylerix.zendaza.domain.usecase.RegisterPushTokenUseCase
import com.cylerix.zendaza.domain.usecase.ResendDeviceTokenUseCase
import com.cylerix.zendaza.domain.usecase.RetryPendingPushRevocationUseCase
import com.cylerix.zendaza.domain.usecase.UnregisterPushTokenUseCase
import com.cylerix.zendaza.domain.usecase.UnregisterUseCase
import com.cylerix.zendaza.presentation.RootViewModel
import org.koin.core.parameter.ParametersHolder

internal class RootViewModelFactory : (org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder) -> ViewModel {
    /**
     * Besides use cases it pulls shared types (SessionState, NetworkMonitor, SessionOwnership)
     * from the same scope, so the root view model sees whatever instances that scope binds. Every
     * lookup must succeed, or scope.get throws.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: ParametersHolder): ViewModel =
        RootViewModel(
            session = scope.get<SessionState>(),
            getActiveSipAccount = scope.get<GetActiveSipAccountUseCase>(),
            registerAccount = scope.get<RegisterAccountUseCase>(),
            observeUserStatus = scope.get<ObserveUserStatusUseCase>(),
            observeRegistration = scope.get<ObserveRegistrationUseCase>(),
            unregister = scope.get<UnregisterUseCase>(),
            registerPushToken = scope.get<RegisterPushTokenUseCase>(),
            resendDeviceToken = scope.get<ResendDeviceTokenUseCase>(),
            unregisterPushToken = scope.get<UnregisterPushTokenUseCase>(),
            retryPendingPushRevocation = scope.get<RetryPendingPushRevocationUseCase>(),
            networkMonitor = scope.get<NetworkMonitor>(),
            logoutUseCase = scope.get<LogoutUseCase>(),
            sessionOwnership = scope.get<SessionOwnership>(),
        )
}
