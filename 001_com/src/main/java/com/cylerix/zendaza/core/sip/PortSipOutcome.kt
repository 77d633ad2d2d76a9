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
internal fun Int.portSipOutcome(): SipCommandOutcome = when (this) {
  CORE_NOT_REGISTERED -> SipCommandOutcome.NotRegistered
  CORE_CALL_ID_NOT_FOUND -> SipCommandOutcome.CallNotFound
  // Zero is the only success code; for example, 1.portSipOutcome() gives NativeRejected(1).
  CORE_ERROR_NONE -> SipCommandOutcome.Accepted
  else -> SipCommandOutcome.NativeRejected(this)
}

/** Runs [next] only when this outcome is a success; otherwise it propagates the first failure. */
internal inline fun SipCommandOutcome.then(next: () -> SipCommandOutcome): SipCommandOutcome =
  if (this is SipCommandOutcome.Accepted) next() else this
