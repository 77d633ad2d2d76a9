/*
 * Maps each call-command failure to the localized string resource shown for it. The `when` has no
 * `else`, so these eight branches cover every failure value, and adding a new value fails to
 * compile until it gets a branch here.
 */
package com.cylerix.zendaza.presentation.util

import com.cylerix.zendaza.presentation.model.CallCommandFailure
import org.jetbrains.compose.resources.StringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.call_command_call_gone
import zendaza.shared.generated.resources.call_command_codec_mismatch
import zendaza.shared.generated.resources.call_command_invalid
import zendaza.shared.generated.resources.call_command_rejected
import zendaza.shared.generated.resources.call_command_timed_out
import zendaza.shared.generated.resources.call_command_unavailable
import zendaza.shared.generated.resources.call_command_unsupported
import zendaza.shared.generated.resources.call_not_reachable

/**
 * Localized copy for the closed command-failure set.
 */
fun CallCommandFailure.messageResource(): StringResource = when (this) {
    // NotRegistered uses the general not-reachable text instead of one of the call_command strings
    // the other seven cases use.
    CallCommandFailure.NotRegistered -> Res.string.call_not_reachable
    CallCommandFailure.CallGone -> Res.string.call_command_call_gone
    CallCommandFailure.InvalidCommand -> Res.string.call_command_invalid
    CallCommandFailure.Unavailable -> Res.string.call_command_unavailable
    CallCommandFailure.Unsupported -> Res.string.call_command_unsupported
    CallCommandFailure.CodecMismatch -> Res.string.call_command_codec_mismatch
    CallCommandFailure.Rejected -> Res.string.call_command_rejected
    CallCommandFailure.TimedOut -> Res.string.call_command_timed_out
}
