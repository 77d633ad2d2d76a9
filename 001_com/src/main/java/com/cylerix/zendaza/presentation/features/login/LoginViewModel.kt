/*
 * Runs the login form as a view model: each intent updates a single LoginState, and Submit
 * validates a snapshot of it, builds LoginCredentials and runs the login use case in a coroutine.
 * When voice is included, a second step verifies the SIP account by registration before the
 * session is committed. Both success paths commit the session, save or clear the remembered login,
 * track analytics, emit LoggedIn and reset the form. Failures set a LoginError on the state and
 * are tracked with a failure reason. The isLoading flag guards against overlapping submissions.
 */
package com.cylerix.zendaza.presentation.features.login

import androidx.lifecycle.viewModelScope
import com.cylerix.zendaza.core.architecture.BaseViewModel
import com.cylerix.zendaza.core.telemetry.AnalyticsEvent
import com.cylerix.zendaza.core.telemetry.AnalyticsTracker
import com.cylerix.zendaza.core.telemetry.LoginFailureReason
import com.cylerix.zendaza.core.telemetry.LoginMethod
import com.cylerix.zendaza.core.telemetry.toLoginFailureReason
import com.cylerix.zendaza.domain.model.LoginAttemptException
import com.cylerix.zendaza.domain.model.LoginCredentials
import com.cylerix.zendaza.domain.model.LoginMode
import com.cylerix.zendaza.domain.model.RememberedLogin
import com.cylerix.zendaza.domain.repository.RememberedLoginRepository
import com.cylerix.zendaza.domain.usecase.CommitSessionUseCase
import com.cylerix.zendaza.domain.usecase.LoginUseCase
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase
import kotlinx.coroutines.launch

/**
 * Drives the login screen: keeps the form state, submits the credentials
 * and maps results to UI errors.
 */
class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val analytics: AnalyticsTracker,
    private val verifyVoiceRegistration: VerifyVoiceRegistrationUseCase,
    private val commitSession: CommitSessionUseCase,
    private val rememberedLogin: RememberedLoginRepository,
) : BaseViewModel<LoginState, LoginIntent, LoginEvent>(initialLoginState(rememberedLogin)) {

    /**
     * Every field edit clears any shown error, except the transport change and the remember-me
     * toggle, which leave it as it is.
     */
    override fun processIntent(intent: LoginIntent) {
        when (intent) {
            is LoginIntent.LoginTypeChanged -> updateViewState { it.copy(loginType = intent.value, error = null) }
            is LoginIntent.SipUsernameChanged -> updateViewState { it.copy(sipUsername = intent.value, error = null) }
            is LoginIntent.SipPasswordChanged -> updateViewState { it.copy(sipPassword = intent.value, error = null) }
            is LoginIntent.SipDomainChanged -> updateViewState { it.copy(sipDomain = intent.value, error = null) }
            is LoginIntent.SipPortChanged -> updateViewState { it.copy(sipPort = intent.value, error = null) }
            is LoginIntent.TransportChanged -> updateViewState { it.copy(transport = intent.value) }
            is LoginIntent.SmsUsernameChanged -> updateViewState { it.copy(smsUsername = intent.value, error = null) }
            is LoginIntent.SmsPasswordChanged -> updateViewState { it.copy(smsPassword = intent.value, error = null) }
            LoginIntent.RememberMeToggled -> updateViewState { it.copy(rememberMe = !it.rememberMe) }
            LoginIntent.Submit -> submit()
        }
    }

    private fun submit() {
        // The snapshot is read once, so edits made while the coroutine runs change neither the
        // credentials sent nor the values later remembered.
        val snapshot = viewState.value
        // Ignores Submit while a previous attempt is still running.
        if (snapshot.isLoading) return

        val mode = when (snapshot.loginType) {
            LoginType.SMS -> LoginMode.SMS
            LoginType.VOICE -> LoginMode.VOICE
            LoginType.BOTH -> LoginMode.BOTH
        }

        // BOTH requires all four username and password fields. VOICE checks only the SIP pair and
        // SMS only the SMS pair. For example, VOICE with a blank SMS password still passes.
        val voiceInvalid = mode != LoginMode.SMS &&
            (snapshot.sipUsername.isBlank() || snapshot.sipPassword.isBlank())
        val smsInvalid = mode != LoginMode.VOICE &&
            (snapshot.smsUsername.isBlank() || snapshot.smsPassword.isBlank())
        if (voiceInvalid || smsInvalid) {
            updateViewState { it.copy(error = LoginError.Generic) }
            return
        }

        // Usernames, domain and port are trimmed, but passwords are sent exactly as typed.
        val credentials = LoginCredentials(
            mode = mode,
            sipUsername = snapshot.sipUsername.trim(),
            sipPassword = snapshot.sipPassword,
            sipDomain = snapshot.sipDomain.trim().takeWhile { !it.isWhitespace() && it != '/' },
            sipPort = snapshot.sipPort.trim(),
            sipTransport = snapshot.transport.name.lowercase(),
            smsUsername = snapshot.smsUsername.trim(),
            smsPassword = snapshot.smsPassword,
        )

        // Loading is set before launching, so a second Submit hits the guard above.
        updateViewState { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                val smsProbe = loginUseCase(credentials)
                // Any failed Result ends the attempt. A cause that is not a LoginAttemptException
                // gives a null failure, which is still mapped to an error and a reason.
                smsProbe.exceptionOrNull()?.let { cause ->
                    val failure = (cause as? LoginAttemptException)?.failure
                    fail(failure.toLoginError(), failure.toLoginFailureReason())
                    return@launch
                }
                // Only SMS-only logins finish here. VOICE and BOTH must also pass registration.
                if (!credentials.includesVoice) {
                    commitSession()
                    persistRememberChoice(snapshot)
                    analytics.track(AnalyticsEvent.LoginCompleted(LoginMethod.Password))
                    sendEvent(LoginEvent.LoggedIn)
                    // Resetting last reloads the form from the repository, so it refills with the
                    // just-saved values when remember-me was on.
                    resetForm()
                } else {
                    verifyVoiceByRegistration(snapshot)
                }
            } finally {
                // Runs on every exit, including the early return, a thrown exception and
                // cancellation, so the form never stays stuck loading.
                updateViewState { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Verifies the SIP credentials by registering the voice account. On
     * success the session is committed and the login completes.
     */
    private suspend fun verifyVoiceByRegistration(snapshot: LoginState) {
        val failure = verifyVoiceRegistration()
        // A null mapped error means registration succeeded. Any non-null error aborts before the
        // session is committed.
        failure.toLoginError()?.let { loginError ->
            fail(loginError, failure.toLoginFailureReason())
            return
        }
        commitSession()
        persistRememberChoice(snapshot)
        analytics.track(AnalyticsEvent.LoginCompleted(LoginMethod.Password))
        sendEvent(LoginEvent.LoggedIn)
        resetForm()
    }

    /**
     * Leaves isLoading alone, because the caller's finally block clears it.
     */
    private fun fail(error: LoginError, reason: LoginFailureReason) {
        analytics.track(AnalyticsEvent.LoginFailed(LoginMethod.Password, reason))
        updateViewState { it.copy(error = error) }
    }

    private fun resetForm() = updateViewState { initialLoginState(rememberedLogin) }

    private fun persistRememberChoice(snapshot: LoginState) {
        if (snapshot.rememberMe) {
            // The saved domain is only trimmed, not cut at whitespace or '/' as in the submitted
            // credentials.
            rememberedLogin.save(
                RememberedLogin(
                    loginType = snapshot.loginType.name,
                    sipUsername = snapshot.sipUsername.trim(),
                    sipPassword = snapshot.sipPassword,
                    sipDomain = snapshot.sipDomain.trim(),
                    sipPort = snapshot.sipPort.trim(),
                    transport = snapshot.transport.name,
                    smsUsername = snapshot.smsUsername.trim(),
                    smsPassword = snapshot.smsPassword,
                ),
            )
        } else {
            // Unchecking remember-me deletes any earlier saved login once a login succeeds.
            rememberedLogin.clear()
        }
    }
}

/**
 * Without a saved login, the form uses defaults with the first platform transport, which requires
 * platformSipTransports to be non-empty. A saved login type or transport name that matches no
 * entry falls back to BOTH or the first platform transport. A loaded login always starts with
 * remember-me checked.
 */
internal fun initialLoginState(rememberedLogin: RememberedLoginRepository): LoginState {
    val remembered = rememberedLogin.get()
        ?: return LoginState(transport = platformSipTransports().first())
    val loginType = LoginType.entries.firstOrNull { it.name == remembered.loginType }
        ?: LoginType.BOTH
    val transport = SipTransport.entries.firstOrNull { it.name == remembered.transport }
        ?: platformSipTransports().first()
    return LoginState(
        loginType = loginType,
        sipUsername = remembered.sipUsername,
        sipPassword = remembered.sipPassword,
        sipDomain = remembered.sipDomain,
        sipPort = remembered.sipPort,
        transport = transport,
        smsUsername = remembered.smsUsername,
        smsPassword = remembered.smsPassword,
        rememberMe = true,
    )
}
