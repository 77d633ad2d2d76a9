package com.cylerix.zendaza.presentation.util

/**
 * The outcome of evaluating a scanned destination.
 *
 * The policy decides only whether a code may be *presented* for confirmation
 * at all.
 */
sealed interface QrDestinationVerdict {
  /** Offer this to the user for confirmation; it is not applied on its own. */
  data class RequiresConfirmation(val destination: QrDestination) : QrDestinationVerdict

  /**
   * The host is one no real tenant could ever live at (loopback, link-local,
   * multicast, broadcast, `0.x.x.x`) — refused without offering confirmation.
   */
  data object Rejected : QrDestinationVerdict
}
