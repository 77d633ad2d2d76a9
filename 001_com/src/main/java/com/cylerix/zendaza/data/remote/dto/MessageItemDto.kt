/*
 * Holds one serializable message; defaults let kotlinx decode JSON that lacks any field.
 */
package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MessageItemDto(
    val sender: String = "",
    val text: String = "",
    val media: List<String> = emptyList(),
    val timestamp: String = ""
)
