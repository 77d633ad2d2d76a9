package com.cylerix.zendaza.core.sip

/**
 * Verbose diagnostics are enabled only for debug builds whose private log directory is ready.
 */
internal fun sipDiagnostics(isDebugBuild: Boolean, privateLogDirectoryReady: Boolean): SipDiagnostics =
  if (isDebugBuild && privateLogDirectoryReady) SipDiagnostics.VERBOSE else SipDiagnostics.DISABLED

/** The integer flag passed to the native layer: 1 for verbose, 0 otherwise. */
internal fun SipDiagnostics.nativeFlag(): Int = if (this == SipDiagnostics.VERBOSE) 1 else 0
