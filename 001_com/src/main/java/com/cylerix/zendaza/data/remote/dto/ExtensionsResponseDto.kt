/*
 * Wraps the extensions array, and a response without an extensions key decodes to an empty list.
 */
package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ExtensionsResponseDto(
    val extensions: List<ExtensionDto> = emptyList(),
)
