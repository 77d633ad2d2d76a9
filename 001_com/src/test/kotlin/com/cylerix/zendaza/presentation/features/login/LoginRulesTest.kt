/*
 * Checks the login screen's pure rules: how registration failures and verification outcomes become
 * LoginError values, and how initialLoginState fills the form from a RememberedLoginRepository.
 * Remembered is a fixed fake: get returns the value it was built with, and save and clear do
 * nothing.
 */
package com.cylerix.zendaza.presentation.features.login

import com.cylerix.zendaza.domain.model.RegistrationFailure
import com.cylerix.zendaza.domain.model.RememberedLogin
import com.cylerix.zendaza.domain.repository.RememberedLoginRepository
import com.cylerix.zendaza.domain.usecase.VerifyVoiceRegistrationUseCase.Outcome
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * Holds one fixed value, or null, so each case below sets up a separate stored state.
 */
private class Remembered(private val value: RememberedLogin?) : RememberedLoginRepository {
    override fun save(remembered: RememberedLogin) = Unit
    override fun get() = value
    override fun clear() = Unit
}

class LoginRulesTest {
    @Test
    fun failuresMapToLoginErrors() {
        // A null failure still maps to Generic, not to "no error".
        assertEquals(LoginError.Generic, (null as RegistrationFailure?).toLoginError())
        assertEquals(LoginError.NoConnection, RegistrationFailure.Offline.toLoginError())
        assertEquals(LoginError.InvalidCredentials, RegistrationFailure.InvalidCredentials.toLoginError())
        assertEquals(LoginError.ServerUnreachable, RegistrationFailure.Unreachable.toLoginError())
        // Registered gives null, so the form shows no error.
        assertNull(Outcome.Registered.toLoginError())
        assertEquals(LoginError.NetworkRestricted, Outcome.NetworkRestricted.toLoginError())
        assertEquals(LoginError.Generic, Outcome.Failed.toLoginError())
    }

    @Test
    fun rememberedLoginPrefillsTheFormAndFallsBackOnUnknownNames() {
        // The assertions below read the first field as the login type, the sixth as the transport
        // and the seventh as the SMS user name.
        val stored = RememberedLogin("SMS", "1001", "pw", "sip.test", "5060", "TCP", "555", "smspw")
        val state = initialLoginState(Remembered(stored))
        assertEquals(LoginType.SMS, state.loginType)
        assertEquals(SipTransport.TCP, state.transport)
        assertEquals("555", state.smsUsername)
        assertTrue(state.rememberMe)

        // Names that match no enum value fall back: the login type to BOTH and the transport to
        // the first entry of platformSipTransports.
        val unknown = initialLoginState(Remembered(stored.copy(loginType = "FAX", transport = "SCTP")))
        assertEquals(LoginType.BOTH, unknown.loginType)
        assertEquals(platformSipTransports().first(), unknown.transport)

        // With nothing stored, the transport takes the same platform default and rememberMe is
        // false; a stored login sets it to true.
        val empty = initialLoginState(Remembered(null))
        assertEquals(platformSipTransports().first(), empty.transport)
        assertFalse(empty.rememberMe)
    }
}
