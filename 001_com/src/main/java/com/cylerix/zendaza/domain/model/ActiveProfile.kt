package com.cylerix.zendaza.domain.model

/**
 * All defaults stand for the state with no account; resolveProfile fills every field.
 */
data class ActiveProfile(
    val accountKey: String? = null,
    val name: String = "",
    val avatar: String = "",
    val extension: String = "",
    val domain: String = ""
)

/**
 * Checks accountKey only; a blank name or extension still counts as having an account.
 */
val ActiveProfile.hasAccount: Boolean get() = accountKey != null

/**
 * Combine the SIP-derived identity ([accountKey]/[extension]/[domain]) with the user's
 * local display customization. The name falls back to the SIP display name, then the
 * extension, when no local name is set.
 */
fun SipExtension.resolveProfile(local: LocalProfile): ActiveProfile = ActiveProfile(
    accountKey = accountKey(),
    name = local.displayName.ifBlank { displayName?.takeIf { it.isNotBlank() } ?: extension },
    avatar = local.avatar,
    extension = extension,
    domain = domain
)
