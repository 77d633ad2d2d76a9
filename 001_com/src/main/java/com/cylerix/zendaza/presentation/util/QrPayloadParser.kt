/*
 * Validates a scanned QR string into a QrParseResult. It splits the text on the separator into an
 * endpoint and a code, strips an optional web scheme, and rejects path or userinfo characters. It
 * then splits the host from an optional port using QrHostRules. The first check that fails decides
 * which QrParseError is returned.
 */
package com.cylerix.zendaza.presentation.util

/**
 * Parses a QR payload of the form `host[:port]---code`, optionally prefixed with `http://` or
 * `https://`.
 */
object QrPayloadParser {

    private const val SEPARATOR = "---"

    fun parse(raw: String): QrParseResult {
        if (raw.length > 2048) return invalid(QrParseError.Malformed)

        // A payload with no separator, or a code that contains it again, gives a part count other
        // than two and is Malformed; for example "a---b---c" splits into three parts.
        val parts = raw.split(SEPARATOR)
        if (parts.size != 2) return invalid(QrParseError.Malformed)

        val endpointText = parts[0].trim().withoutScheme() ?: return invalid(QrParseError.Malformed)
        val qrCode = parts[1].trim()

        if (endpointText.isEmpty()) return invalid(QrParseError.NoDomain)
        // Bare authorities stay strict: no path, query, fragment or userinfo.
        if (endpointText.any { it == '/' || it == '?' || it == '#' || it == '@' || it == '\\' }) {
            return invalid(QrParseError.InvalidDomain)
        }

        val (sipDomain, port) = splitHostAndPort(endpointText) ?: return invalid(QrParseError.InvalidDomain)

        if (qrCode.isEmpty()) return invalid(QrParseError.EmptyCode)
        if (qrCode.length > 255) return invalid(QrParseError.Malformed)

        return QrParseResult.Valid(sipDomain = sipDomain, port = port, qrCode = qrCode)
    }

    private fun invalid(error: QrParseError) = QrParseResult.Invalid(error)

    /** Strips an `http://`/`https://` prefix; any other scheme yields null. */
    private fun String.withoutScheme(): String? = when {
        startsWith("https://", ignoreCase = true) -> drop("https://".length)
        startsWith("http://", ignoreCase = true) -> drop("http://".length)
        contains("://") -> null
        else -> this
    }

    private fun splitHostAndPort(value: String): Pair<String, Int?>? {
        val colonCount = value.count { it == ':' }
        if (colonCount > 1) return null
        val host = QrHostRules.canonicalHost(value.substringBefore(':'))
        // With exactly one colon, a port that does not parse rejects the whole endpoint rather
        // than being dropped.
        val port = if (colonCount == 1) QrHostRules.parsePort(value.substringAfter(':')) ?: return null else null
        // The host is checked in canonical form, so the returned sipDomain is that canonical text,
        // not the raw input.
        val hostIsValid = QrHostRules.parseIpv4(host) != null || QrHostRules.isValidDomain(host)
        return if (hostIsValid) host to port else null
    }
}
