package com.cylerix.zendaza.core.sip

/**
 * A SIP endpoint: its number and an optional display name.
 */
data class SipIdentity(val number: String, val displayName: String?)

/**
 * Extracts the peer identity from a SIP message.
 * P-Asserted-Identity is preferred; Remote-Party-ID is the fallback.
 */
fun parseConnectedIdentity(sipMessage: String?): SipIdentity? {
    if (sipMessage == null) return null
    // An unparseable P-Asserted-Identity falls through to Remote-Party-ID instead of returning
    // null.
    headerValue(sipMessage, "P-Asserted-Identity")?.let { parseIdentityHeader(it)?.let { return it } }
    return headerValue(sipMessage, "Remote-Party-ID")?.let { parseIdentityHeader(it) }
}

/**
 * Only the first matching line counts, and the colon must directly follow the name; an empty value
 * counts as absent.
 */
private fun headerValue(message: String, name: String): String? =
    message.lineSequence()
        .firstOrNull { it.startsWith("$name:", ignoreCase = true) }
        ?.substringAfter(':')
        ?.trim()
        ?.takeIf(String::isNotEmpty)

private fun parseIdentityHeader(value: String): SipIdentity? {
    // Takes the first quoted text only; no quotes gives a null display name.
    val displayName = value.substringAfter('"', missingDelimiterValue = "")
        .substringBefore('"', missingDelimiterValue = "")
        .trim()
        .takeIf(String::isNotEmpty)
    val number = sipUserPart(value).takeIf(String::isNotEmpty) ?: return null
    return SipIdentity(number = number, displayName = displayName)
}
