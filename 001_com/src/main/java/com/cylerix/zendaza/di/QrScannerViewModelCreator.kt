/*
 * Creates a QrScannerViewModel for Koin by resolving seven dependencies from the scope: the
 * QR-code login use case, analytics, the voice-registration verification, session commit and
 * staged-session rollback use cases, the QR destination policy and the network monitor.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.domain.usecase.CommitSessionUseCase
import com.cylerix.zendaza.domain.usecase.LoginByQrCodeUseCase
import com.cylerix.zendaza.domain.usecase.RollbackStagedSessionUseCase
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase
import com.cylerix.zendaza.presentation.features.qrscanner.QrScannerViewModel
import com.cylerix.zendaza.presentation.util.QrDestinationPolicy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implements the function type (Scope, ParametersHolder) -> ViewModel, so an instance can be
 * passed wherever that definition shape is expected.
 */
class QrScannerViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each invoke builds a new view model, and scope.get throws for any type that has no
        // definition.
        return QrScannerViewModel(
            loginByQrCode = scope.get<LoginByQrCodeUseCase>(),
            analytics = scope.get<AnalyticsTracker>(),
            verifyVoiceRegistration = scope.get<VerifyVoiceRegistrationUseCase>(),
            commitSession = scope.get<CommitSessionUseCase>(),
            rollbackStagedSession = scope.get<RollbackStagedSessionUseCase>(),
            destinationPolicy = scope.get<QrDestinationPolicy>(),
            networkMonitor = scope.get<NetworkMonitor>(),
        )
    }
}
