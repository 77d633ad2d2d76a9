/*
 * Forwards an audio device choice to the SIP repository and returns its command outcome. Unlike
 * the DTMF path, no rejection is reported to crash telemetry here.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.model.SipCommandOutcome
import com.cylerix.zendaza.domain.repository.SipRepository

class SetAudioDeviceUseCase internal constructor(private val sipRepository: SipRepository) {
    suspend operator fun invoke(device: AudioDevice): SipCommandOutcome = sipRepository.setAudioDevice(device)
}
