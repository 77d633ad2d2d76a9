/*
 * Pairs the platform push token with the configured app mode for push registration.
 */
package com.cylerix.zendaza.data.remote

data class PushRegistration(
    val deviceToken: String,
    val appMode: String,
)

internal fun currentPushRegistration(): PushRegistration {
    return PushRegistration(
        deviceToken = platformPushToken(),
        appMode = ApiConfig.appMode,
    )
}
