/*
 * Holds the decoded login reply: an access token with its type and expiry, plus SIP account
 * settings such as domain, port, transport, codecs and voicemail.
 */
package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply that lacks any key still decodes, and the codec lists
 * default to null so a missing list stays distinct from an empty one.
 */
@Serializable
data class LoginResponseDto(
    val status: Int = -1,
    val success: Boolean = false,
    val message: String = "",
    @SerialName("access_token") val accessToken: String = "",
    @SerialName("token_type") val tokenType: String = "",
    @SerialName("expires_at") val expiresAt: Long = 0,
    val extension: LoginExtensionDto = LoginExtensionDto(),
    @SerialName("user_sip_domain") val userSipDomain: String = "",
    @SerialName("user_port") val userPort: String = "",
    val transport: String = "",
    @SerialName("audio_codec") val audioCodec: List<String>? = null,
    @SerialName("video_codec") val videoCodec: List<String>? = null,
    @SerialName("my_voicemail") val myVoicemail: String = "",
)
