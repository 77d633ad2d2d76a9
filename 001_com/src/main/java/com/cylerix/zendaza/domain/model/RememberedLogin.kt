/*
 * Holds SIP and SMS credentials together, with every field, including the port, kept as a String.
 */
package com.cylerix.zendaza.domain.model

data class RememberedLogin(
    val loginType: String,
    val sipUsername: String,
    val sipPassword: String,
    val sipDomain: String,
    val sipPort: String,
    val transport: String,
    val smsUsername: String,
    val smsPassword: String,
)
