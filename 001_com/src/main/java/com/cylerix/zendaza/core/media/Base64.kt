package com.cylerix.zendaza.core.media

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/** Encodes byte content to Base64. */
@OptIn(ExperimentalEncodingApi::class)
fun ByteArray.encodeToBase64(): String = Base64.encode(this)

/**
 * Decodes Base64 text into raw bytes. Returns null when the
 * text is blank or not valid Base64.
 */
@OptIn(ExperimentalEncodingApi::class)
fun String.decodeBase64ToBytes(): ByteArray? {
    if (isBlank()) return null
    // Invalid Base64 makes the decoder throw, and runCatching turns any such failure into null.
    return runCatching { Base64.decode(this) }.getOrNull()
}
