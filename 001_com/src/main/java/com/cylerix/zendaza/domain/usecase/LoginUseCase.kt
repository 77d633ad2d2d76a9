package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.domain.model.LoginAttemptException
import com.cylerix.zendaza.domain.model.LoginCredentials
import com.cylerix.zendaza.domain.model.Session
import com.cylerix.zendaza.domain.model.loginFailure
import com.cylerix.zendaza.domain.repository.AuthRepository
import com.cylerix.zendaza.domain.repository.MessengerAuthRepository

import java.util.concurrent.CancellationException

/** Signs in to SIP and/or Messenger as the credentials request; a failure rolls back any staged session. */
class LoginUseCase(
    private val authRepository: AuthRepository,
    private val messengerAuthRepository: MessengerAuthRepository,
    private val networkMonitor: NetworkMonitor,
) {
    /**
     * The `return` inside `onFailure` exits `invoke` itself, because `onFailure` is inline, so
     * later steps never run after a failure.
     */
    suspend operator fun invoke(credentials: LoginCredentials): Result<Session> {
        // A prior failed/interrupted attempt may have left a staged identity
        // behind. Clear it before a fresh login.
        authRepository.rollbackStagedSession()
        // An SMS-only login returns this placeholder session unchanged.
        var session = Session(token = "")
        if (credentials.includesVoice) {
            authRepository.login(
                username = credentials.sipUsername,
                password = credentials.sipPassword,
                sipDomain = credentials.sipDomain,
                sipPort = credentials.sipPort,
                sipTransport = credentials.sipTransport,
            ).onSuccess { session = it }.onFailure { return failed(it) }
        }
        // This runs only after any voice login succeeded, so a Messenger failure here also rolls
        // back that staged SIP session.
        if (credentials.includesSms) {
            messengerAuthRepository
                .authenticate(credentials.smsUsername, credentials.smsPassword)
                .onFailure { return failed(it) }
        }
        return Result.success(session)
    }

    private suspend fun failed(cause: Throwable): Result<Session> {
        // Cancellation is rethrown rather than wrapped, so the coroutine stops and no rollback
        // runs here.
        if (cause is CancellationException) throw cause
        // The failure is classified using the network state at the moment of failure.
        val failure = LoginAttemptException(
            failure = loginFailure(cause, networkMonitor.isOnline.value),
            cause = cause,
        )
        // Remove any staged session before returning the failure.
        authRepository.rollbackStagedSession()
        return Result.failure(failure)
    }
}
