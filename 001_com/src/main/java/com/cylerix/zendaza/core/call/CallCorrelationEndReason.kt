/*
 * Gives the reason a CallKit call ends; endCallKitEffect stores it as endReason.
 */
package com.cylerix.zendaza.core.call

enum class CallCorrelationEndReason {
    PushTimedOut,
    DeclinedLocally,
    Busy,
    Failed,
    RemoteEnded,
}
