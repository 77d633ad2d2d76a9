/*
 * Chooses the API endpoints from platformIsDebugBuild and exposes them through getters. A system
 * property read on every access can override the messenger URL.
 */
package com.cylerix.zendaza.data.remote

object ApiConfig {
    enum class Environment(
        val coreBaseUrl: String,
        val messengerBaseUrl: String,
        val appMode: String
    ) {
        DEVELOPMENT(
            coreBaseUrl = "https://core-api.example/api/",
            messengerBaseUrl = "https://messenger.example/",
            appMode = "development"
        ),
        PRODUCTION(
            coreBaseUrl = "https://core-api.example/api/",
            messengerBaseUrl = "https://messenger.example/",
            appMode = "production"
        )
    }

    /**
     * Evaluated once, when ApiConfig is first accessed.
     */
    val environment: Environment = if (platformIsDebugBuild()) {
        Environment.DEVELOPMENT
    } else {
        Environment.PRODUCTION
    }

    val coreBaseUrl: String
        get() = environment.coreBaseUrl
    /** The system property `zendaza.messengerBaseUrl`, when set, points the messenger elsewhere. */
    val messengerBaseUrl: String
        get() = System.getProperty("zendaza.messengerBaseUrl") ?: environment.messengerBaseUrl
    /**
     * Comes from platformPushAppMode, not from environment.appMode.
     */
    val appMode: String
        get() = platformPushAppMode()
    const val LOGIN_TYPE = "voice"
}
