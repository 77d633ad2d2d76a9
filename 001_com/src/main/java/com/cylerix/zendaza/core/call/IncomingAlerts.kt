/*
 * Result of incomingAlerts: whether to play the ringtone and vibrate.
 */
package com.cylerix.zendaza.core.call

data class IncomingAlerts(
    val playRingtone: Boolean,
    val vibrate: Boolean
)
