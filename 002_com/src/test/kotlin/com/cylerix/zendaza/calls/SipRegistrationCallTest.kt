package com.cylerix.zendaza.calls

import com.cylerix.zendaza.StandIns
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.SipExtension
import com.cylerix.zendaza.domain.model.SipRegistrationState
import com.cylerix.zendaza.domain.usecase.EndCallUseCase
import com.cylerix.zendaza.domain.usecase.MakeCallUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveRegistrationUseCase
import com.cylerix.zendaza.domain.usecase.RegisterAccountUseCase
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

/** The real DesktopSipRepository on the C stand-in library, registering with the PBX and calling a far end. */
class SipRegistrationCallTest {
    private val app = CallsApp()

    @AfterTest
    fun close() = app.close()

    private fun account(password: String) =
        SipExtension("1001", "1001", password, StandIns.domain, StandIns.sipPort, "udp", "Alice")

    @Test
    fun registersPlacesAnAnsweredCallAndHangsUp() = runBlocking<Unit> {
        FarEnd("1002", "bob-sip").use { bob ->
            app.get<RegisterAccountUseCase>()(account("alice-sip"))
            await(app.get<ObserveRegistrationUseCase>()()) { it == SipRegistrationState.Registered }

            assertEquals(SipCommandOutcome.Accepted, app.get<MakeCallUseCase>()("1002"))
            val calls = app.get<ObserveCallsUseCase>()()
            val call = await(calls) { it.isNotEmpty() }.single()
            assertEquals(CallState.Dialing, call.state)
            val leg = bob.answerNext()
            await(calls) { it.singleOrNull()?.state == CallState.Connected }

            assertEquals(SipCommandOutcome.Accepted, app.get<EndCallUseCase>()(call.id))
            bob.expect("CLOSED $leg")
            await(calls) { it.isEmpty() }
        }
    }

    @Test
    fun aWrongPasswordEndsInAuthFailure() = runBlocking<Unit> {
        app.get<RegisterAccountUseCase>()(account("wrong"))
        await(app.get<ObserveRegistrationUseCase>()()) { it.isFailure }.let {
            assertEquals(SipRegistrationState.AuthFailed, it)
        }
    }
}
