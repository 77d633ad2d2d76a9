/*
 * Intents the login screen sends for each user action: one per edited field or selection, a
 * remember-me toggle, and Submit.
 */
package com.cylerix.zendaza.presentation.features.login

import com.cylerix.zendaza.core.architecture.MviIntent

@MviIntent
sealed interface LoginIntent {
    data class LoginTypeChanged(val value: LoginType) : LoginIntent
    data class SipUsernameChanged(val value: String) : LoginIntent
    data class SipPasswordChanged(val value: String) : LoginIntent
    data class SipDomainChanged(val value: String) : LoginIntent
    /**
     * The port travels as the raw typed text; nothing here parses or range-checks it.
     */
    data class SipPortChanged(val value: String) : LoginIntent
    data class TransportChanged(val value: SipTransport) : LoginIntent
    data class SmsUsernameChanged(val value: String) : LoginIntent
    data class SmsPasswordChanged(val value: String) : LoginIntent
    data object RememberMeToggled : LoginIntent
    data object Submit : LoginIntent
}
