package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.domain.model.RegistrationFailure
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.UserStatus
import com.cylerix.zendaza.domain.model.registrationAttemptFailure
import com.cylerix.zendaza.domain.repository.AuthRepository
import com.cylerix.zendaza.domain.repository.UserSettingsRepository
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

/**
 * Transactional verification of the active (staged) SIP account:
 *
 *   1. Register the active account.
 *   2. Wait for the registration outcome (with a timeout).
 *   3. On success → ensure the user is online (UserStatus.ACTIVE).
 *   4. On ANY failure → unregister and roll back the staged session.
 *
 * If there is no active account, the staged session is rolled back and
 * [Outcome.Failed] is returned.
 */
class VerifyVoiceRegistrationUseCase(
    private val getActiveSipAccount: GetActiveSipAccountUseCase,
    private val registerAccount: RegisterAccountUseCase,
    private val observeRegistration: ObserveRegistrationUseCase,
    private val unregister: UnregisterUseCase,
    private val authRepository: AuthRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val networkMonitor: NetworkMonitor,
) {

    /** Outcome of the verification, richer than the raw [SipRegistrationState]. */
    enum class Outcome {
        Registered,
        InvalidCredentials,
        NetworkRestricted,
        NoConnection,
        ServerUnreachable,
        Failed,
    }

    /**
     * @return [Outcome.Registered] on success (user online), or a terminal
     *   failure outcome after having rolled the staged session back.
     */
    suspend operator fun invoke(): Outcome {
        // With no account, nothing was registered, so only the staging is rolled back.
        val ext = getActiveSipAccount() ?: run {
            authRepository.rollbackStagedSession()
            return Outcome.Failed
        }

        registerAccount(ext)

        val final = withTimeoutOrNull(REGISTRATION_TIMEOUT_MS) {
            // Intermediate states are skipped; if no terminal state arrives in time, final is
            // null.
            observeRegistration().first { it == SipRegistrationState.Registered || it.isFailure }
        }

        if (final == SipRegistrationState.Registered) {
            // Make sure the user is online once voice is confirmed.
            if (userSettingsRepository.userStatus.value == UserStatus.OFFLINE) {
                userSettingsRepository.setUserStatus(UserStatus.ACTIVE)
            }
            return Outcome.Registered
        }

        // Failure (or timeout) → tear down the stack + roll back staging.
        val shared = registrationAttemptFailure(final, networkMonitor.isOnline.value)
        val outcome = when (shared) {
            RegistrationFailure.InvalidCredentials -> Outcome.InvalidCredentials
            RegistrationFailure.Restricted -> Outcome.NetworkRestricted
            RegistrationFailure.Offline -> Outcome.NoConnection
            // A null mapping is reported the same as Unreachable.
            RegistrationFailure.Unreachable, null -> Outcome.ServerUnreachable
        }
        // The stack is torn down before the staged session is rolled back.
        unregister()
        authRepository.rollbackStagedSession()
        return outcome
    }

    private companion object {
        /**
         * Bounds only the wait for a terminal state, not the register call.
         */
        const val REGISTRATION_TIMEOUT_MS = 15_000L
    }
}
