/*
 * Holds the login mode with SIP and SMS fields, all empty by default; the derived flags report
 * which channels the mode covers.
 */
package com.cylerix.zendaza.domain.model

data class LoginCredentials(
    val mode: LoginMode,
    val sipUsername: String = "",
    val sipPassword: String = "",
    val sipDomain: String = "",
    val sipPort: String = "",
    val sipTransport: String = "",
    val smsUsername: String = "",
    val smsPassword: String = "",
) {
    /**
     * With mode BOTH, both flags are true; with SMS, only includesSms is true.
     */
    val includesVoice: Boolean get() = mode == LoginMode.VOICE || mode == LoginMode.BOTH
    val includesSms: Boolean get() = mode == LoginMode.SMS || mode == LoginMode.BOTH
}
