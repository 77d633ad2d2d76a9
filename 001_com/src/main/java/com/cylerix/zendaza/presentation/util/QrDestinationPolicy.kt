package com.cylerix.zendaza.presentation.util

/**
 * Decides whether a scanned host may even be offered for confirmation.
 *
 * Private ranges are allowed unless [allowPrivateAddresses] is switched off.
 *
 * What is always rejected: addresses where nobody's tenant could ever live.
 */
class QrDestinationPolicy(private val allowPrivateAddresses: Boolean = true) {

  /**
   * `port` is carried into the destination but not inspected.
   */
  fun evaluate(host: String, port: Int?): QrDestinationVerdict {
    // Only IPv4 literals are screened; domain names always go on to confirmation.
    val octets = QrHostRules.parseIpv4(host)
    if (octets != null && !isReachableTenant(octets)) return QrDestinationVerdict.Rejected

    return QrDestinationVerdict.RequiresConfirmation(QrDestination(host, port))
  }

  private fun isReachableTenant(octets: List<Int>): Boolean {
    // Safe to destructure: parseIpv4 returns exactly four octets or null.
    val (a, b) = octets
    return when {
      a == 0 -> false                    // "this" network

      a == 127 -> false                  // loopback — only this device itself

      a == 169 && b == 254 -> false      // link-local

      // Covers multicast 224–239 and reserved 240–255, which includes the broadcast address.
      a >= 224 -> false                  // multicast + reserved

      octets.all { it == 255 } -> false  // broadcast

      // Checked after the always-rejected ranges, so this switch can never admit loopback or
      // link-local.
      isPrivate(a, b) -> allowPrivateAddresses

      else -> true
    }
  }

  /** RFC 1918 private use. */
  private fun isPrivate(a: Int, b: Int): Boolean =
    a == 10 ||
      (a == 172 && b in 16..31) ||
      (a == 192 && b == 168)
}
