package com.cylerix.zendaza.domain.model

/** Why a call ended. */
enum class CallEndReason {
    LocalHangup,
    LocalDecline,
    /**
     * One value covers both a remote hangup and an SDK-side close.
     */
    RemoteOrSdkClosed,
    Unanswered,
    SetupFailed,
    TransferCompleted,
    ConferenceLegEnded,
    /** Incoming call declined because do-not-disturb was on. */
    DeclinedByDoNotDisturb,
    /** The call ended because the SIP engine was torn down. */
    EngineTeardown;
}
