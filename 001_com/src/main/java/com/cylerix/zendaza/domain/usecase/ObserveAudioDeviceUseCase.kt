/*
 * Returns the repository's audio device StateFlow itself, so each collector receives its current
 * value at once.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.AudioDevice
import com.cylerix.zendaza.domain.repository.SipRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveAudioDeviceUseCase(private val sipRepository: SipRepository) {
    operator fun invoke(): StateFlow<AudioDevice> = sipRepository.audioDevice
}
