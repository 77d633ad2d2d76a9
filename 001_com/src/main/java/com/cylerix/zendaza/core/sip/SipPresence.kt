/*
 * Desired presence: Online asks for registration, Offline asks for unregistering.
 */
package com.cylerix.zendaza.core.sip

enum class SipPresence {
    Online,
    Offline,
}
