/*
 * Decides whether a remote media URL may be fetched: verifiedMediaUrl parses the string with Ktor,
 * requires https without user info, normalizes the host, then runs it through name,
 * ambiguous-numeric, IPv4/IPv6 address and caller policy checks in that order, returning null on
 * the first failure. The parseIpv4 and parseIpv6 helpers are public and turn literals into octet
 * or hextet lists that the private denylist checks consume.
 */
package com.cylerix.zendaza.core.media

import io.ktor.http.Url

/**
 * Conservative local URL checks. Returns the URL only when it is an https URL
 * without credentials whose host is neither local, private nor reserved and is
 * allowed by [policy]; otherwise null.
 */
fun verifiedMediaUrl(
    raw: String,
    policy: MediaHostPolicy = MediaHostPolicy(),
): String? {
    // Oversized input is rejected before any parsing work.
    if (raw.length > 4096) return null
    val parsed = runCatching { Url(raw) }.getOrNull() ?: return null
    if (!parsed.protocol.name.equals("https", ignoreCase = true)) return null
    if (parsed.user != null || parsed.password != null) return null

    // Strips brackets and one trailing dot and lowercases, so "LOCALHOST." and "[::1]" reach the
    // checks as "localhost" and "::1".
    val host = parsed.host.trim().trim('[', ']').trimEnd('.').lowercase()
    if (host.isEmpty()) return null
    // A bracketed host must be a real IPv6 literal; anything in brackets that parseIpv6 rejects is
    // refused.
    val bracketedIpv6 = parsed.host.trim().startsWith("[") || raw.contains("://[")
    if (bracketedIpv6 && parseIpv6(host) == null) return null

    if (isBlockedName(host)) return null
    // Runs before isBlockedAddress because parseIpv4 only reads strict dotted decimal, so numeric
    // forms it would not parse must be refused here.
    if (isAmbiguousIpv4Literal(host)) return null
    if (isBlockedAddress(host)) return null
    if (!policy.allowsHost(host)) return null

    // Returns Ktor's re-serialized form of the URL, not the raw input.
    return parsed.toString()
}

private fun isBlockedName(host: String): Boolean =
    host == "localhost" ||
        host.endsWith(".localhost") ||
        host == "local" ||
        host.endsWith(".local")

private fun isAmbiguousIpv4Literal(host: String): Boolean {
    fun isHex(c: Char): Boolean =
        c.isDigit() || c.lowercaseChar() in 'a'..'f'

    // A bare integer such as "2130706433" counts as one numeric IPv4 form.
    if (host.all { it.isDigit() }) return true
    val parts = host.split('.')
    val allIpv4Like = parts.all { label ->
        label.isNotEmpty() && (
            label.all(Char::isDigit) ||
                (label.startsWith("0x", ignoreCase = true) && label.drop(2).all(::isHex))
            )
    }
    if (!allIpv4Like) return false
    return parts.size != 4 ||
        parts.any { label ->
            (label.length > 1 && label.startsWith('0')) ||
                label.startsWith("0x", ignoreCase = true)
        }
}

private fun isBlockedAddress(host: String): Boolean {
    // A dotted IPv4 has no ':', so it can never also parse as IPv6.
    parseIpv4(host)?.let { labels -> return isBlockedIpv4(labels) }
    parseIpv6(host)?.let { groups -> return isBlockedIpv6(groups) }
    return false
}

fun parseIpv4(host: String): List<Int>? {
    val labels = host.split(".")
    if (labels.size != 4) return null
    return labels.map { label ->
        if (label.isEmpty() || label.length > 3 || label.any { !it.isDigit() }) return null
        val value = label.toInt()
        if (value !in 0..255) return null
        value
    }
}

private fun isBlockedIpv4(octets: List<Int>): Boolean {
    // Callers always pass exactly four octets.
    val first = octets[0]
    val second = octets[1]
    return first == 0 ||
        first == 10 ||
        first == 127 ||
        (first == 169 && second == 254) ||
        (first == 172 && second in 16..31) ||
        (first == 192 && second == 168) ||
        (first == 192 && second == 0) ||
        (first == 100 && second in 64..127) ||
        (first == 198 && second in 18..19) ||
        first >= 224
}

fun parseIpv6(host: String): List<Int>? {
    if (!host.contains(':')) return null
    val lastSpecial = host.substringAfterLast(':')
    val ipv4Tail = lastSpecial.takeIf { '.' in it }
    // A dotted last segment is an embedded IPv4 tail; it takes the last two hextets.
    val addressBody = ipv4Tail?.let { host.substringBeforeLast(':') } ?: host
    val embeddedIpv4 = ipv4Tail?.let { value ->
        parseIpv4(value) ?: return null
    }

    val sections = addressBody.split("::")
    if (sections.size > 2) return null
    val left = sections[0].split(":").filter(String::isNotEmpty)
    val right = sections.getOrNull(1)?.split(":")?.filter(String::isNotEmpty).orEmpty()
    val groups = mutableListOf<Int>()

    fun appendHextet(value: String): Boolean {
        val parsed = value.toIntOrNull(16) ?: return false
        if (parsed !in 0..0xffff) return false
        groups.add(parsed)
        return true
    }

    left.forEach { if (!appendHextet(it)) return null }
    val tailWords = if (embeddedIpv4 != null) 2 else 0
    val consumedWords = left.size + right.size + tailWords
    if (sections.size == 2) {
        repeat(8 - consumedWords) { groups.add(0) }
    } else if (consumedWords != 8) {
        return null
    }
    // Right groups are appended after the zero fill so they land in the final positions.
    right.forEach { if (!appendHextet(it)) return null }
    embeddedIpv4?.let { octets ->
        groups.add((octets[0] shl 8) or octets[1])
        groups.add((octets[2] shl 8) or octets[3])
    }
    // Any count other than eight yields null.
    return groups.takeIf { it.size == 8 }
}

private fun isBlockedIpv6(groups: List<Int>): Boolean {
    val first = groups[0]
    if (groups.all { it == 0 }) return true // unspecified ::/128
    if (groups.take(7).all { it == 0 } && groups[7] == 1) return true // loopback ::1/128
    if (first and 0xfe00 == 0xfc00) return true // unique-local fc00::/7
    if (first and 0xffc0 == 0xfe80) return true // link-local fe80::/10
    if (first and 0xff00 == 0xff00) return true // multicast ff00::/8

    // IPv4-mapped ::ffff:0:0/96 is checked against the IPv4 denylist.
    if (groups.take(5).all { it == 0 } && groups[5] == 0xffff) {
        return isBlockedIpv4(
            listOf(groups[6] shr 8, groups[6] and 0xff, groups[7] shr 8, groups[7] and 0xff)
        )
    }

    // Deprecated IPv4-compatible ::/96 is checked against the IPv4 denylist.
    val deprecatedCompatible = groups.take(6).all { it == 0 }
    // The all-zero and ::1 addresses were already handled above, so here only the last two hextets
    // are tested as IPv4.
    if (deprecatedCompatible) {
        return isBlockedIpv4(
            listOf(groups[6] shr 8, groups[6] and 0xff, groups[7] shr 8, groups[7] and 0xff)
        )
    }

    return false
}
