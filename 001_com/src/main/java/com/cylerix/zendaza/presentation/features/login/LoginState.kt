package com.cylerix.zendaza.presentation.features.login

import com.cylerix.zendaza.core.architecture.MviState

/**
 * The credentials form: the current form values plus transient [isLoading] / [error] flags.
 *
 * Which sections are visible is derived, not stored, so it can never drift out of sync with
 * [loginType].
 */
@MviState
data class LoginState(
    val loginType: LoginType = LoginType.BOTH,

    /** SIP / voice credentials. */
    val sipUsername: String = "",
    val sipPassword: String = "",
    val sipDomain: String = "",
    val sipPort: String = "",
    val transport: SipTransport = SipTransport.UDP,

    /** SMS credentials. */
    val smsUsername: String = "",
    val smsPassword: String = "",

    val rememberMe: Boolean = false,

    val isLoading: Boolean = false,
    /** Non-null when the login has failed. */
    val error: LoginError? = null,
) {
    /** Whether the SIP section is shown for the currently selected [loginType]. */
    val showsSipFields: Boolean get() = loginType != LoginType.SMS

    /** Whether the SMS section is shown for the currently selected [loginType]. */
    val showsSmsFields: Boolean get() = loginType != LoginType.VOICE
}
