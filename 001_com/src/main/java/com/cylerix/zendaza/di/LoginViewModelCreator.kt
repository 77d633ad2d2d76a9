/*
 * Gives Koin a factory for LoginViewModel: invoke resolves the login use case, the analytics
 * tracker, the voice-registration check, the session commit use case and the remembered-login
 * repository from the scope, and passes each by name.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.domain.repository.RememberedLoginRepository
import com.cylerix.zendaza.domain.usecase.CommitSessionUseCase
import com.cylerix.zendaza.domain.usecase.LoginUseCase
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase
import com.cylerix.zendaza.presentation.features.login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoginViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Arguments are evaluated top to bottom, so dependencies resolve in the listed order, and
        // a missing definition makes scope.get throw before the view model exists.
        return LoginViewModel(
            loginUseCase = scope.get<LoginUseCase>(),
            analytics = scope.get<AnalyticsTracker>(),
            verifyVoiceRegistration = scope.get<VerifyVoiceRegistrationUseCase>(),
            commitSession = scope.get<CommitSessionUseCase>(),
            rememberedLogin = scope.get<RememberedLoginRepository>(),
        )
    }
}
