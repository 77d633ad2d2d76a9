package com.cylerix.zendaza.core.push

/**
 * Push wiring constants for the native apps.
 */
object PushConfig {
    /**
     * Compile-time constant, so its value is inlined wherever it is used.
     */
    const val ONE_SIGNAL_APP_ID = "ONESIGNAL_APP_ID_PLACEHOLDER"
}
