/*
 * Holds the immutable snapshot the call screen renders: every call, the foreground call, the
 * resolved selection, the audio route and transfer progress, with defaults meaning a screen with
 * no calls.
 */
package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.core.architecture.MviState
import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.Call
import com.cylerix.zendaza.domain.model.TransferProgress

@MviState
data class CallState(
    val calls: List<Call> = emptyList(),
    val foregroundCall: Call? = null,
    val selectedCallId: Long? = null,
    val audioDevice: AudioDevice = AudioDevice.EARPIECE,
    val incomingCameraOffCallId: Long? = null,
    val transfer: TransferProgress? = null,
    val attendedTransfer: AttendedTransferState? = null,
) {
    /**
     * True exactly when transfer progress is present.
     */
    val transferInProgress: Boolean get() = transfer != null
}
