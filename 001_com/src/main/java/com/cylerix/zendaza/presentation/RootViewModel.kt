package com.cylerix.zendaza.presentation

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.connectivity.NetworkMonitor
import com.cylerix.zendaza.core.session.SessionOwner
import com.cylerix.zendaza.core.session.SessionOwnership
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.model.UserStatus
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * App-wide MVI root. Restores the persisted session synchronously at
 * construction and exposes a single destination derived from reactive
 * inputs: the voice and SMS sessions, the observed voice registration, the
 * bootstrap phase and the navigation flags. Screens communicate through
 * [RootIntent].
 */
class RootViewModel(
    private val session: SessionState,
    private val getActiveSipAccount: GetActiveSipAccountUseCase,
    private val registerAccount: RegisterAccountUseCase,
    private val observeUserStatus: ObserveUserStatusUseCase,
    private val observeRegistration: ObserveRegistrationUseCase,
    private val unregister: UnregisterUseCase,
    private val registerPushToken: RegisterPushTokenUseCase,
    private val resendDeviceToken: ResendDeviceTokenUseCase,
    private val unregisterPushToken: UnregisterPushTokenUseCase,
    private val retryPendingPushRevocation: RetryPendingPushRevocationUseCase,
    private val networkMonitor: NetworkMonitor,
    private val logoutUseCase: LogoutUseCase,
    private val sessionOwnership: SessionOwnership,
) : BaseViewModel<RootState, RootIntent, RootEvent>(RootState()) {

    /** True when a session was restored at construction (captured once). */
    private val sessionRestored = session.restoreSession()

    /**
     * Declared after sessionRestored, so the session is already restored when this initial phase
     * is computed.
     */
    private val bootstrap = MutableStateFlow(
        if (voiceBootstrapNeeded()) VoiceBootstrap.Running else VoiceBootstrap.Idle,
    )
    private val welcomeSeen = MutableStateFlow(false)
    private val showScanner = MutableStateFlow(false)
    private val loggingOut = MutableStateFlow(false)
    private var bootstrapJob: Job? = null
    private var bootstrapGeneration = 0L
    private var logoutJob: Job? = null
    private var logoutGeneration = 0L

    private val sessions = combine(
        session.observeVoiceSession(),
        session.observeSmsSession(),
        loggingOut,
        ::Triple,
    )

    override val viewState: StateFlow<RootState> =
        combine(bootstrap, observeRegistration(), welcomeSeen, showScanner, sessions) { phase, registration, welcome, scanner, (voice, sms, logout) ->
            val hasSession = voice || sms
            RootState(
                destination = destinationFor(hasSession, phase, scanner, welcome, logout),
                registrationState = registration,
                bootstrap = phase,
                voiceSessionActive = voice,
                smsSessionActive = sms,
                isLoggingOut = logout,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, RootState())

    init {
        // Retry pending push revocation at startup and on every network change.
        viewModelScope.launch { retryPendingPushRevocation() }
        viewModelScope.launch { networkMonitor.changes.collect { retryPendingPushRevocation() } }
        // An SMS session becoming active reconciles the device token, including
        // for SMS-only users who have no SIP/voice session. This only observes
        // existing state and never changes navigation.
        var smsWasActive = session.hasSmsSession()
        viewModelScope.launch {
            session.observeSmsSession().collect { active ->
                if (active && !smsWasActive) registerPush()
                smsWasActive = active
            }
        }
        // An observed voice registration resolves a pending bootstrap, e.g. a
        // manual registration made while the bootstrap is still running.
        viewModelScope.launch {
            observeRegistration().collect { registration ->
                if (registration == SipRegistrationState.Registered &&
                    bootstrap.value != VoiceBootstrap.Idle &&
                    !loggingOut.value &&
                    session.hasVoiceSession() &&
                    observeUserStatus().value != UserStatus.OFFLINE
                ) {
                    bootstrap.value = VoiceBootstrap.Idle
                }
            }
        }
        if (sessionRestored) {
            startVoiceBootstrap()
            // A restored session reconciles the device token.
            registerPush()
            viewModelScope.launch {
                resendDeviceToken()
            }
        }
    }

    override fun processIntent(intent: RootIntent) {
        when (intent) {
            RootIntent.WelcomeContinue -> welcomeSeen.value = true
            RootIntent.OpenScanner -> showScanner.value = true
            RootIntent.CloseScanner -> showScanner.value = false
            RootIntent.BackToWelcome -> welcomeSeen.value = false
            RootIntent.LoggedIn -> {
                // Bumping the generation makes a running logout stop at its next ownership check
                // and skip its finally reset, so it cannot clear this login's state.
                logoutGeneration++
                logoutJob?.cancel()
                logoutJob = null
                loggingOut.value = false
                showScanner.value = false
            }
            RootIntent.Retry -> startVoiceBootstrap()
            RootIntent.Logout -> logout()
        }
    }

    private fun logout() {
        if (logoutJob?.isActive == true || loggingOut.value) return
        val owner = sessionOwnership.currentOwner()
        // The new generation invalidates any in-flight logout, and bumping the bootstrap
        // generation below makes a running registration discard its result instead of writing Idle
        // or Failed over the logout.
        val attempt = ++logoutGeneration
        loggingOut.value = true
        bootstrapGeneration++
        bootstrapJob?.cancel()
        logoutJob = viewModelScope.launch {
            try {
                // Revoke the push registration before tearing down the session.
                unregisterPushToken()
                // Stops if a newer logout, or a LoggedIn intent, bumped the generation, or if the
                // session owner changed, so a later login is not torn down.
                if (!ownsLogoutAttempt(attempt, owner)) return@launch
                unregister()
                if (!ownsLogoutAttempt(attempt, owner)) return@launch
                logoutUseCase()
            } finally {
                // Only the current logout attempt may reset these flags; a
                // superseded attempt must not overwrite a newer owner's state.
                if (attempt == logoutGeneration) {
                    // Only the current attempt reaches this reset, and it leaves the bootstrap
                    // Idle so no spinner survives the logout.
                    bootstrap.value = VoiceBootstrap.Idle
                    loggingOut.value = false
                    logoutJob = null
                }
            }
        }
    }

    private fun ownsLogoutAttempt(attempt: Long, owner: SessionOwner?): Boolean =
        attempt == logoutGeneration && if (owner == null) {
            sessionOwnership.currentOwner() == null
        } else {
            sessionOwnership.owns(owner)
        }

    /**
     * Registers the push token best-effort; the result is ignored.
     */
    private fun registerPush() {
        viewModelScope.launch {
            registerPushToken()
        }
    }

    private fun startVoiceBootstrap() {
        // A bootstrap during logout would re-register what the logout is removing.
        if (loggingOut.value) return
        // No voice registration is owed: resolve to Idle instead of waiting.
        if (!voiceBootstrapNeeded()) {
            bootstrap.value = VoiceBootstrap.Idle
            return
        }
        // Checked after the Idle path, so a Retry while a registration is running neither starts a
        // second one nor resets the phase.
        if (bootstrapJob?.isActive == true) return
        val account = getActiveSipAccount()
        // With no active account there is nothing to register, so the phase goes straight to
        // Failed.
        if (account == null) {
            bootstrap.value = VoiceBootstrap.Failed
            return
        }
        bootstrap.value = VoiceBootstrap.Running
        bootstrapGeneration++
        val attempt = bootstrapGeneration
        bootstrapJob = viewModelScope.launch {
            registerAccount(account)
            // A Retry or logout started a newer generation, so this stale result must not
            // overwrite the phase.
            if (attempt != bootstrapGeneration) return@launch
            // Reads the registration once, after registerAccount returns. Anything short of
            // Registered counts as Failed, and Retry can start a new attempt.
            bootstrap.value = if (observeRegistration().value == SipRegistrationState.Registered)
                VoiceBootstrap.Idle else VoiceBootstrap.Failed
        }
    }

    /**
     * Whether a voice registration is owed: there is a voice session and the
     * user is not Offline. Both terms are read from current state rather than
     * from the one-shot [sessionRestored] snapshot.
     */
    private fun voiceBootstrapNeeded(): Boolean =
        session.hasVoiceSession() && observeUserStatus().value != UserStatus.OFFLINE
}
