package com.cylerix.zendaza.presentation.features.login

import com.cylerix.zendaza.core.sip.SipLifecycleCoordinator
import com.cylerix.zendaza.domain.model.RegistrationFailure
import com.cylerix.zendaza.domain.model.RememberedLogin
import com.cylerix.zendaza.domain.repository.RememberedLoginRepository
import com.cylerix.zendaza.domain.usecase.CommitSessionUseCase
import com.cylerix.zendaza.domain.usecase.GetActiveSipAccountUseCase
import com.cylerix.zendaza.domain.usecase.LoginUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.RegisterAccountUseCase
import com.cylerix.zendaza.domain.usecase.UnregisterUseCase
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase.Outcome
import java.lang.reflect.Proxy
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Any call on a collaborator the rule under test must not reach fails the test. */
private inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        error("unexpected call: ${method.name}")
    } as T

private class Remembered(private val value: RememberedLogin?) : RememberedLoginRepository {
    override fun save(remembered: RememberedLogin) = Unit
    override fun get() = value
    override fun clear() = Unit
}

class LoginRulesTest {
    private fun viewModel(): LoginViewModel {
        // A cancelled scope keeps the coordinator from collecting anything.
        val sip = SipLifecycleCoordinator(unused(), unused(), unused(), CoroutineScope(Job().apply { cancel() }))
        return LoginViewModel(
            LoginUseCase(unused(), unused(), unused()),
            unused(),
            VerifyVoiceRegistrationUseCase(
                GetActiveSipAccountUseCase(unused()), RegisterAccountUseCase(sip), ObserveRegistrationUseCase(sip),
                UnregisterUseCase(sip), unused(), unused(), unused(),
            ),
            CommitSessionUseCase(unused()),
            Remembered(null),
        )
    }

    @Test
    fun blankVoicePasswordIsRejectedWithoutCallingLogin() {
        val vm = viewModel()
        vm.sendIntent(LoginIntent.LoginTypeChanged(LoginType.VOICE))
        vm.sendIntent(LoginIntent.SipUsernameChanged("1001"))
        vm.sendIntent(LoginIntent.SipPasswordChanged("  "))
        vm.sendIntent(LoginIntent.Submit)
        assertEquals(LoginError.Generic, vm.viewState.value.error)
        assertFalse(vm.viewState.value.isLoading)
        // Editing a field clears the error again.
        vm.sendIntent(LoginIntent.SipPasswordChanged("secret"))
        assertNull(vm.viewState.value.error)
    }

    @Test
    fun failuresMapToLoginErrors() {
        assertEquals(LoginError.Generic, (null as RegistrationFailure?).toLoginError())
        assertEquals(LoginError.NoConnection, RegistrationFailure.Offline.toLoginError())
        assertEquals(LoginError.InvalidCredentials, RegistrationFailure.InvalidCredentials.toLoginError())
        assertEquals(LoginError.ServerUnreachable, RegistrationFailure.Unreachable.toLoginError())
        assertNull(Outcome.Registered.toLoginError())
        assertEquals(LoginError.NetworkRestricted, Outcome.NetworkRestricted.toLoginError())
        assertEquals(LoginError.Generic, Outcome.Failed.toLoginError())
    }

    @Test
    fun rememberedLoginPrefillsTheFormAndFallsBackOnUnknownNames() {
        val stored = RememberedLogin("SMS", "1001", "pw", "sip.test", "5060", "TCP", "555", "smspw")
        val state = initialLoginState(Remembered(stored))
        assertEquals(LoginType.SMS, state.loginType)
        assertEquals(SipTransport.TCP, state.transport)
        assertEquals("555", state.smsUsername)
        assertTrue(state.rememberMe)

        val unknown = initialLoginState(Remembered(stored.copy(loginType = "FAX", transport = "SCTP")))
        assertEquals(LoginType.BOTH, unknown.loginType)
        assertEquals(platformSipTransports().first(), unknown.transport)

        val empty = initialLoginState(Remembered(null))
        assertEquals(platformSipTransports().first(), empty.transport)
        assertFalse(empty.rememberMe)
    }
}
