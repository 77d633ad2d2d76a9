package com.cylerix.zendaza.domain.model

/**
 * The stable identity of an account: `domain/extension`, with the domain trimmed,
 * trailing dots stripped and lowercased, and the extension trimmed.
 *
 * It is independent of any display customization (display name / avatar).
 */
fun accountKeyOf(domain: String, extension: String): String =
    domain.trim().trimEnd('.').lowercase() + "/" + extension.trim()

/**
 * Example: domain " Sip.Example.COM. " and extension " 101 " give "sip.example.com/101".
 */
fun SipExtension.accountKey(): String = accountKeyOf(domain, extension)
