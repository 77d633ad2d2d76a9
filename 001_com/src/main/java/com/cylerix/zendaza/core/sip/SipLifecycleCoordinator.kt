package com.cylerix.zendaza.core.sip

/**
 * How long registration waits for the account to be either confirmed or
 * rejected before giving up.
 */
const val SIP_REGISTRATION_TIMEOUT_MS = 15_000L
