package com.cylerix.zendaza.core.sip

fun sipUserPart(value: String): String {
    // Example: "\"Bob\" <sip:1001@host;tag=x>" gives "1001".
    val uri = if (value.contains('<')) {
        value.substringAfter('<').substringBefore('>')
    } else {
        value
    }.substringBefore(';').substringBefore('?').trim()
    // Schemes match case-insensitively; input without a known scheme is kept as is.
    val withoutScheme = SCHEMES.firstOrNull { uri.startsWith(it, ignoreCase = true) }
        ?.let { uri.drop(it.length) }
        ?: uri
    // An empty user part, as in "sip:@host", falls back to the whole trimmed input.
    return withoutScheme.substringBefore('@').trim().ifEmpty { value.trim() }
}

private val SCHEMES = listOf("sip:", "sips:", "tel:")
