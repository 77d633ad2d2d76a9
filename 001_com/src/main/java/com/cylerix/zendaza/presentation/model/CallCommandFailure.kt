/*
 * Failure kinds a call command can report; successful outcomes have none.
 */
package com.cylerix.zendaza.presentation.model

enum class CallCommandFailure {
    NotRegistered,
    CallGone,
    InvalidCommand,
    Unavailable,
    Unsupported,
    CodecMismatch,
    Rejected,
    TimedOut,
}
