package com.cylerix.zendaza.core.call

/**
 * Pure decision of how to alert for an incoming call given the ringer mode and
 * the user's vibrate preference.
 */
fun incomingAlerts(mode: RingerMode, vibrationEnabled: Boolean): IncomingAlerts = when (mode) {
    RingerMode.Normal -> IncomingAlerts(playRingtone = true, vibrate = vibrationEnabled)
    RingerMode.Vibrate -> IncomingAlerts(playRingtone = false, vibrate = vibrationEnabled)
    // Silent suppresses vibration even when enabled, while Vibrate mode still honours the user's
    // preference.
    RingerMode.Silent -> IncomingAlerts(playRingtone = false, vibrate = false)
}
