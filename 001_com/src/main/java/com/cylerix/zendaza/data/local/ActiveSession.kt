package com.cylerix.zendaza.data.local

/**
 * Which sessions are live: none, voice, sms, or both.
 *
 * Tracked per concern rather than as a single boolean so voice and sms state can be
 * checked independently.
 */
enum class ActiveSession {
  None,
  Voice,
  Sms,
  Both;

  /**
   * Both counts for each concern, so use these flags rather than comparing to Voice or Sms.
   */
  val includesVoice: Boolean get() = this == Voice || this == Both
  val includesSms: Boolean get() = this == Sms || this == Both
}
