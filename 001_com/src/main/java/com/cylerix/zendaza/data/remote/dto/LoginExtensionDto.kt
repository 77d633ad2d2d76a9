/*
 * Describes an extension login payload decoded by kotlinx.serialization, mapping snake_case JSON
 * keys onto Kotlin properties.
 */
package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let missing keys decode to -1, empty strings or null instead of failing.
 */
@Serializable
data class LoginExtensionDto(
    val id: Int = -1,
    val name: String = "",
    val extension: String = "",
    @SerialName("channel_driver") val channelDriver: String = "",
    val secret: String = "",
    @SerialName("out_cid") val outCid: String = "",
    @SerialName("user_id") val userId: Int? = null,
    @SerialName("qr_code_str") val qrCodeString: String = "",
)
