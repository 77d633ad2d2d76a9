package com.cylerix.zendaza.data.local

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so stored records missing any key still decode, with an absent source
 * read as CompatibilityFallback.
 */
@Serializable
data class SipMediaProfileRecord(
    val audio: List<String> = emptyList(),
    val video: List<String> = emptyList(),
    val rawAudio: List<String> = emptyList(),
    val rawVideo: List<String> = emptyList(),
    val source: String = "CompatibilityFallback",
    val videoDisabledByAdmin: Boolean = false,
    val videoResponseUnsupported: Boolean = false,
    val audioResponseUnusable: Boolean = false,
    val disabledAudio: List<String> = emptyList(),
    val disabledVideo: List<String> = emptyList(),
)
