/*
 * Serializable payload of sender, recipient list, text and media list, each defaulting to empty.
 */
package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageRequestDto(
    val sender: String = "",
    val to: List<String> = emptyList(),
    val msg: String = "",
    val media: List<String> = emptyList()
)
