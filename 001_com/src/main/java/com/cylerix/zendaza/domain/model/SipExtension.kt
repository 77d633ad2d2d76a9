/*
 * Holds SIP login credentials, domain, port, transport and optional display name.
 */
package com.cylerix.zendaza.domain.model

data class SipExtension(
    val extension: String,
    val sipUsername: String,
    val sipPassword: String,
    val domain: String,
    val port: Int,
    val transport: String,
    val displayName: String?,
)
