/*
 * Lists the outcomes of a SIP bridge command as singleton objects, except NativeRejected, which
 * can carry an optional integer code.
 */
package com.cylerix.zendaza.domain.model

/**
 * Outcome of a command sent to the SIP bridge.
 */
sealed interface SipCommandOutcome {
    /**
     * Accepted and Submitted are the only outcomes that isFailure treats as success.
     */
    data object Accepted : SipCommandOutcome
    data object Submitted : SipCommandOutcome
    data object NotRegistered : SipCommandOutcome
    data object CallNotFound : SipCommandOutcome
    data object InvalidInput : SipCommandOutcome
    data object BridgeUnavailable : SipCommandOutcome
    data object Unsupported : SipCommandOutcome
    data class NativeRejected(val code: Int? = null) : SipCommandOutcome
    data object CodecMismatch : SipCommandOutcome
    data object TimedOut : SipCommandOutcome
}
