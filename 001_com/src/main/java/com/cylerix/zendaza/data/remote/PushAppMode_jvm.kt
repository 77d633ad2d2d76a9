/*
 * Reports the push app mode from the configured API environment.
 */
package com.cylerix.zendaza.data.remote

internal fun platformPushAppMode(): String = ApiConfig.environment.appMode
