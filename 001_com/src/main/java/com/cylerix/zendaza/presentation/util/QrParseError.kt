package com.cylerix.zendaza.presentation.util

/**
 * Concrete parse-failure shape; UI logic and `when` branches key off it.
 */
enum class QrParseError {
  /** Payload does not have a recognised shape. */
  Malformed,

  /** URL parsed but no host could be extracted. */
  NoDomain,

  /** URL parsed but the host wasn't acceptable (bare word, log:in, etc). */
  InvalidDomain,

  /** The code was absent or empty. */
  EmptyCode,
}
