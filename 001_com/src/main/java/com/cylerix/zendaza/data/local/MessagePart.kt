/*
 * Bundles a part's id, its text and an optional image string.
 */
package com.cylerix.zendaza.data.local

internal data class MessagePart(val id: String, val text: String, val image: String?)
