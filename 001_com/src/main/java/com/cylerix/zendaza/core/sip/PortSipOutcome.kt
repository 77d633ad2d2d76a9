package com.cylerix.zendaza.core.sip

import com.cylerix.zendaza.domain.model.SipCommandOutcome

// PortSIP core result codes that are mapped to a specific outcome.
private const val CORE_ERROR_NONE = 0
/**
 * These must equal the native core's codes; otherwise the call returns NativeRejected instead of
 * the specific outcome.
 */
private const val CORE_CALL_ID_NOT_FOUND = -60024
private const val CORE_NOT_REGISTERED = -60025

/**
 * Reads a PortSIP command's integer result. Only `CORE_ERROR_NONE` becomes `Accepted`; the two
 * named error codes get their own outcomes, and every other value becomes `NativeRejected`
 * carrying the original code.
 */
internal fun portSipOutcome(code: Int): SipCommandOutcome = when (code) {
  CORE_NOT_REGISTERED -> SipCommandOutcome.NotRegistered
  CORE_CALL_ID_NOT_FOUND -> SipCommandOutcome.CallNotFound
  // Zero is the only success code; for example, portSipOutcome(1) gives NativeRejected(1).
  CORE_ERROR_NONE -> SipCommandOutcome.Accepted
  else -> SipCommandOutcome.NativeRejected(code)
}

/** Runs [next] only when this outcome is a success; otherwise it propagates the first failure. */
internal inline fun SipCommandOutcome.then(next: () -> SipCommandOutcome): SipCommandOutcome =
  if (this is SipCommandOutcome.Accepted) next() else this
