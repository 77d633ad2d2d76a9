package com.cylerix.zendaza.core.platform

/** Opens platform URLs/settings from commonMain without exposing platform APIs. */
interface ExternalLinks {
    fun openUrl(url: String)

    /** True only where we know how to open THIS app's notification settings. */
    val supportsNotificationSettings: Boolean

    /**
     * Has no support flag; only notification settings are gated by one.
     */
    fun openSoundSettings()

    fun openNotificationSettings()
}
