package com.cylerix.zendaza.core.sip

/**
 * Diagnostic logging level for the PortSIP core.
 */
enum class SipDiagnostics {
  /**
   * Only VERBOSE maps to native flag 1; DISABLED gives 0.
   */
  VERBOSE,
  DISABLED
}
