/*
 * Serializable conversation payload pairing participant strings with message items.
 */
package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Empty-list defaults let decoding succeed when either field is absent.
 */
@Serializable
data class ConversationDetailDto(
    val participants: List<String> = emptyList(),
    val messages: List<MessageItemDto> = emptyList(),
)
