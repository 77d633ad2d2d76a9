/*
 * Serializable OneSignal registration body; empty-string defaults let either key be absent when
 * decoding.
 */
package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OneSignalRegisterRequestDto(
    val onesignalId: String = "",
    val did: String = ""
)
