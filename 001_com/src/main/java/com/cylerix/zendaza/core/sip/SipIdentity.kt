package com.cylerix.zendaza.core.sip

/**
 * A SIP endpoint: its number and an optional display name.
 */
data class SipIdentity(val number: String, val displayName: String?)
