/*
 * Extracts the Call-ID from raw SIP text: either from any message, or only from a SUBSCRIBE for
 * dialog events addressed to the given identity. Headers are matched case-insensitively by name on
 * the lines between the start line and the first blank line.
 */
package com.cylerix.zendaza.core.sip.consultation

internal fun subscriptionRequestCallId(message: String, target: String, domain: String): String? {
    if (message.length > 65536) return null
    val requestLine = message.substringBefore("\r\n").split(' ')
    if (requestLine.size != 3 || requestLine[0] != "SUBSCRIBE" ||
        requestLine[2] != "SIP/2.0" || !matchesSipIdentity(requestLine[1], target, domain)) {
        return null
    }
    val event = message.singleSignalingHeader("event")?.substringBefore(';')?.trim()
    // A missing or non-numeric Expires counts as 0, so such a request yields null, as does
    // Expires: 0.
    val expires = message.singleSignalingHeader("expires")?.toLongOrNull() ?: 0L
    return if (event == "dialog" && expires > 0) signalingCallId(message) else null
}

internal fun signalingCallId(message: String): String? =
    message.singleSignalingHeader("call-id")?.takeIf(String::isNotBlank)

private fun String.singleSignalingHeader(name: String): String? {
    if (length > 65536) return null
    val headers = substringBefore("\r\n\r\n").split("\r\n").drop(1)
    // A header present more than once yields null.
    return headers.singleOrNull { line -> line.substringBefore(':').equals(name, ignoreCase = true) }
        ?.substringAfter(':')?.trim()
}
