package com.cylerix.zendaza.domain.usecase

import com.cylerix.zendaza.domain.model.VideoCodec
import com.cylerix.zendaza.domain.repository.SipMediaProfileRepository

/** Enables or disables a video codec for a SIP account. */
class SetVideoCodecEnabledUseCase(
    private val repository: SipMediaProfileRepository,
) {
    /**
     * The repository's Result is returned as is; accountKey and codec are not checked here.
     */
    suspend operator fun invoke(
        accountKey: String,
        codec: VideoCodec,
        enabled: Boolean,
    ): Result<Unit> = repository.setVideoCodecEnabled(accountKey, codec, enabled)
}
