/*
 * Holds one serialized extension entry; a missing display_name key decodes to null, while
 * extension is required.
 */
package com.cylerix.zendaza.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExtensionDto(
    val extension: String,
    @SerialName("display_name") val displayName: String? = null,
)
