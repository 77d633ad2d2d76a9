/*
 * Holds the outbound message character cap used by the composer policy functions.
 */
package com.cylerix.zendaza.core.messaging

object OutboundMessageLimits {
    const val MAX_CHARACTERS = 2048
}
