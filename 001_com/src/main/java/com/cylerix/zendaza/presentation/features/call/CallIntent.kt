/*
 * Lists the call feature's intents as a sealed interface, so a when over CallIntent can be checked
 * for every case; actions without arguments are data objects, and actions with arguments are data
 * classes that compare by value.
 */
package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.core.architecture.MviIntent
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.TransferMode

@MviIntent
sealed interface CallIntent {
    data object Answer : CallIntent
    data object ToggleIncomingCamera : CallIntent
    data object ToggleMute : CallIntent
    data object ToggleHold : CallIntent
    data object ToggleVideo : CallIntent
    data object SwitchCamera : CallIntent
    data class SendDtmf(val digit: String) : CallIntent
    data class LocalTone(val digit: String) : CallIntent
    data object Hangup : CallIntent
    data class SelectLine(val callId: Long) : CallIntent
    data class AddCall(val number: String, val isVideo: Boolean) : CallIntent
    data object Merge : CallIntent
    data class RemoveParticipant(val callId: Long) : CallIntent
    data class Transfer(
        val target: String,
        val mode: TransferMode
    ) : CallIntent
    /**
     * The consultation call id defaults to null, so this intent can be built with no argument,
     * unlike CancelAttendedTransfer, which must name one.
     */
    data class CompleteAttendedTransfer(
        val expectedConsultationCallId: Long? = null
    ) : CallIntent
    data class CancelAttendedTransfer(
        val expectedConsultationCallId: Long
    ) : CallIntent
    data class SelectAudioDevice(val device: AudioDevice) : CallIntent
}
