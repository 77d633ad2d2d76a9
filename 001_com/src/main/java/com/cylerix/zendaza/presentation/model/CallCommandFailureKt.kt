/*
 * Maps a SIP command outcome to a call command failure kind. Accepted and Submitted both map to
 * null, so callers can treat null as success.
 */
package com.cylerix.zendaza.presentation.model

import com.cylerix.zendaza.domain.model.SipCommandOutcome

fun SipCommandOutcome.toCallCommandFailure(): CallCommandFailure? =
    when (this) {
        SipCommandOutcome.Accepted,
        SipCommandOutcome.Submitted,
        -> null
        SipCommandOutcome.NotRegistered -> CallCommandFailure.NotRegistered
        SipCommandOutcome.CallNotFound -> CallCommandFailure.CallGone
        SipCommandOutcome.InvalidInput -> CallCommandFailure.InvalidCommand
        SipCommandOutcome.BridgeUnavailable -> CallCommandFailure.Unavailable
        SipCommandOutcome.Unsupported -> CallCommandFailure.Unsupported
        SipCommandOutcome.CodecMismatch -> CallCommandFailure.CodecMismatch
        is SipCommandOutcome.NativeRejected -> CallCommandFailure.Rejected
        SipCommandOutcome.TimedOut -> CallCommandFailure.TimedOut
    }
