/*
 * Holds a message's text, whether it carries media, and its timestamp in milliseconds.
 */
package com.cylerix.zendaza.data.local

internal data class ServerSend(
    val text: String,
    val hasMedia: Boolean,
    val timestampMillis: Long
)
