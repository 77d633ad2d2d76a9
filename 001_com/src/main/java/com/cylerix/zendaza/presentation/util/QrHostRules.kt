package com.cylerix.zendaza.presentation.util

/**
 * The shared vocabulary of QR-code parsing, normalization, and validation:
 * the bounds, the domain grammar, and the address and port rules.
 *
 * These are deliberately narrow rules, not a URI parser.
 */
object QrHostRules {

  /** Largest payload that will be decoded. */
  const val MAX_PAYLOAD_LENGTH: Int = 2048

  /** Largest host that will be accepted (RFC 1035). */
  const val MAX_HOST_LENGTH: Int = 253

  /** Largest DNS label (RFC 1035). */
  const val MAX_LABEL_LENGTH: Int = 63

  /** Largest invite/provisioning code that will be accepted. */
  const val MAX_CODE_LENGTH: Int = 255

  /**
   * The canonical form of a host: trimmed, without trailing dots, lowercased.
   */
  fun canonicalHost(host: String): String =
    host.trim().trimEnd('.').lowercase()

  /**
   * Whether [host] is a plausible DNS domain name.
   *
   * Deliberately not full hostname validation. Rejects strings such as
   * `log:in`, `192.168.10.50:8448`, `256.1.1.1`, a bare word, empty labels,
   * and underscores.
   *
   * Requires at least two labels and a fully-alphabetic TLD, which rejects every
   * IP-like input without a separate check.
   */
  fun isValidDomain(host: String): Boolean {
    if (host.isEmpty() || host.length > MAX_HOST_LENGTH) return false
    // Uppercase is rejected, so hosts must pass through canonicalHost first.
    if (host.any { it !in 'a'..'z' && it !in '0'..'9' && it != '-' && it != '.' }) return false

    // A trailing dot or `..` yields an empty label, which isValidLabel rejects.
    val labels = host.split('.')
    // A bare word such as `localhost` has one label and fails here.
    if (labels.size < 2) return false

    if (labels.any { !isValidLabel(it) }) return false

    val tld = labels.last()
    return tld.all { it in 'a'..'z' } && tld.length >= 2
  }

  /**
   * A DNS label (RFC 1035 §2.3.1), complete with the hyphen placement rule —
   * a label may not begin or end with a hyphen.
   */
  private fun isValidLabel(label: String): Boolean =
    label.isNotEmpty() &&
      label.length <= MAX_LABEL_LENGTH &&
      !label.startsWith('-') &&
      !label.endsWith('-')

  /**
   * The four octets of [host] when it is an IPv4 literal, else `null`.
   *
   * Canonical dotted decimal only: four octets, decimal digits, no leading
   * zeros, each in 0..255.
   */
  fun parseIpv4(host: String): List<Int>? {
    val parts = host.split('.')
    if (parts.size != 4) return null
    val octets = ArrayList<Int>(4)
    for (part in parts) {
      // At most three characters keeps toInt in range; `0` alone is allowed.
      if (part.isEmpty() || part.length > 3) return null
      // Also rejects signs such as `+1`, which toInt would otherwise accept.
      if (part.any { it !in '0'..'9' }) return null
      // `01` is rejected so each address has one spelling.
      if (part.length > 1 && part[0] == '0') return null
      val octet = part.toInt()
      // Three digits can still reach 999; `256` is rejected here.
      if (octet !in 0..255) return null
      octets += octet
    }
    return octets
  }

  /**
   * The port in [raw], when it is a port a server could be listening on.
   *
   * Canonical decimal, no leading zeros, in 1..65535.
   */
  fun parsePort(raw: String): Int? {
    // Five digits at most keeps toInt within Int range.
    if (raw.isEmpty() || raw.length > 5) return null
    if (raw.any { it !in '0'..'9' }) return null
    // `08` is rejected; `0` passes this check but fails the range below.
    if (raw.length > 1 && raw[0] == '0') return null
    val port = raw.toInt()
    return if (port in 1..65535) port else null
  }
}
