/*
 * Turns one audio codec on or off for an account key in the media profile repository, passing the
 * arguments on unchecked.
 */
package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository

class SetAudioCodecEnabledUseCase internal constructor(
    private val repository: SipMediaProfileRepository,
) {
    suspend operator fun invoke(accountKey: String, codec: AudioCodec, enabled: Boolean) =
        repository.setAudioCodecEnabled(accountKey, codec, enabled)
}
