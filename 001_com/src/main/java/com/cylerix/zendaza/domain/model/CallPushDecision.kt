package com.cylerix.zendaza.domain.model

/** Decision on how to handle an incoming call push. */
sealed interface CallPushDecision {
    /** Wake the given account. */
    data class Wake(val account: SipExtension) : CallPushDecision

    /**
     * UserOffline and NoSession carry no account; only Wake names one to wake.
     */
    data object UserOffline : CallPushDecision

    data object NoSession : CallPushDecision
}
