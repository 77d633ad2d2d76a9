/*
 * Runs a full attended transfer through CallViewModel, with every use case built on one reflective
 * SipRepository fake. The fake answers by method name, serves the live call list from a
 * MutableStateFlow that the test changes, and records the arguments of each attendedTransfer call.
 * Main is replaced by an UnconfinedTestDispatcher before each test, so work the view model
 * launches runs at once, and it is reset afterwards.
 */
package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.core.sip.SipCommandFailureBus
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.CallState
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.model.TransferMode
import com.cylerix.zendaza.domain.repository.SipRepository
import com.cylerix.zendaza.domain.usecase.*
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalCoroutinesApi::class)
class CallViewModelTest {
    /**
     * Starts with one connected call, id 1, which becomes the original call of the transfer.
     */
    private val calls = MutableStateFlow(listOf(Call(id = 1, remoteNumber = "100", state = CallState.Connected)))
    /**
     * Each entry holds the arguments of one attendedTransfer call, without its last argument.
     */
    private val attendedTransfers = mutableListOf<List<Any?>>()

    /** Answers by method name; suspend functions return their outcome without suspending. */
    private val sip = Proxy.newProxyInstance(SipRepository::class.java.classLoader, arrayOf(SipRepository::class.java)) { _, method, args ->
        when (method.name) {
            "getCalls" -> calls
            "getAudioDevice" -> MutableStateFlow(AudioDevice.EARPIECE)
            "getTransferState", "getConsultationFailure" -> MutableStateFlow(null)
            "attendedTransfer" -> SipCommandOutcome.Accepted.also { attendedTransfers += args.dropLast(1) }
            else -> SipCommandOutcome.Accepted
        }
    } as SipRepository

    /**
     * Gives a proxy that throws with the method name on any call, for dependencies this test must
     * never reach.
     */
    private inline fun <reified T : Any> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not used: ${m.name}") } as T

    @BeforeTest fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @AfterTest fun tearDown() = Dispatchers.resetMain()

    @Test
    fun completingTransfersTheOriginalCallToItsConsultation() {
        val viewModel = CallViewModel(
            ObserveCallsUseCase(sip), ObserveActiveCallUseCase(sip), ObserveAudioDeviceUseCase(sip), ObserveTransferUseCase(sip),
            AnswerCallUseCase(sip), EndCallUseCase(sip), SetMuteUseCase(sip), SetHoldUseCase(sip), SendDtmfUseCase(sip, unused()),
            ToggleLocalVideoUseCase(sip), SwitchCameraUseCase(sip), AddCallUseCase(sip), StartConsultationUseCase(sip),
            ObserveConsultationFailureUseCase(sip), SelectLineUseCase(sip), MergeIntoConferenceUseCase(sip),
            RemoveFromConferenceUseCase(sip), TransferCallUseCase(sip), AttendedTransferUseCase(sip), SetAudioDeviceUseCase(sip),
            SipCommandFailureBus(), unused(),
        )
        // The target is padded with spaces, yet it must still pair with the leg "200" added on the
        // next line.
        viewModel.sendIntent(CallIntent.Transfer(" 200 ", TransferMode.ATTENDED))
        // The consultation leg to 200 appears and answers.
        calls.value = calls.value + Call(id = 7, remoteNumber = "200", state = CallState.Connected)
        // Completing has to find the consultation by number among the calls added after the
        // transfer began, then pass both ids to the repository.
        viewModel.sendIntent(CallIntent.CompleteAttendedTransfer())

        // Exactly one attendedTransfer call is expected: the original 1 then the consultation 7,
        // as Long values.
        assertEquals(listOf(listOf<Any?>(1L, 7L)), attendedTransfers)
    }
}
