package com.cylerix.zendaza.domain.repository

import com.cylerix.zendaza.domain.model.AudioCodec
import com.cylerix.zendaza.domain.model.SipMediaProfile
import com.cylerix.zendaza.domain.model.VideoCodec
import kotlinx.coroutines.flow.Flow

/** Owns the per-account SIP media profile [SipMediaProfile]. */
interface SipMediaProfileRepository {

    /** The media profile of the active SIP account. */
    fun observeActiveProfile(): Flow<SipMediaProfile>

    /** The media profile stored for [accountKey]. */
    suspend fun profileFor(accountKey: String): SipMediaProfile

    /** Stores the codecs ([audio]/[video], SIP names) received at login. */
    suspend fun storeFromLogin(accountKey: String, audio: List<String>?, video: List<String>?)

    /** Enables or disables an audio codec for [accountKey]. */
    suspend fun setAudioCodecEnabled(accountKey: String, codec: AudioCodec, enabled: Boolean): Result<Unit>

    /** Enables or disables a video codec for [accountKey]. */
    suspend fun setVideoCodecEnabled(accountKey: String, codec: VideoCodec, enabled: Boolean): Result<Unit>
}
